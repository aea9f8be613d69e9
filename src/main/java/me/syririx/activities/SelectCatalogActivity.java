/*
 * Lets the user pick the chapter (catalog entry) that a digest belongs to and then submits the
 * digest. The AddDigestBean arrives as an intent extra; onCreate parses it, sets up the title bar
 * and listeners, then initData asks the server for the book's catalog list. The wheel picker and
 * the first-entry preselection write menuId and chapterName back into that bean, which is the only
 * state the request methods read. Both the "complete" text and the skip button post the bean to
 * create the excerpt and open CompleteAddDigestActivity. This screen finishes only when the
 * completion action arrives through onEventMainThread.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;

import java.util.List;

import me.syririx.R;
import me.syririx.bean.Catalog;
import me.syririx.model.AddDigestBean;
import me.syririx.model.CameraModel;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.CatalogListResp;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import me.syririx.widget.popupwindow.WheelPopWindow;

public class SelectCatalogActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.right_text)
    TextView rightText;

    @Bind(R.id.ll_have_chapter)
    LinearLayout ll_have_chapter;
    @Bind(R.id.ll_no_chapter)
    LinearLayout ll_no_chapter;

    @Bind(R.id.tv_select_catalog)
    TextView tv_select_catalog;//选择目录
    @Bind(R.id.btn_tell_need_chapter)
    Button btn_tell_need_chapter;
    @Bind(R.id.btn_jump_finish)
    Button btn_jump_finish;

    private WheelPopWindow wheelPopWindow;
    private List<Catalog> mCatalogs;


    private AddDigestBean mAddDigestBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the inherited layout field already holds this layout
        // when the base class runs; parseArguments must then run before initUI, because initData
        // reads mAddDigestBean.
        activity_layout_res = R.layout.activity_select_chapter;
        super.onCreate(savedInstanceState);
        parseArguments();
        initUI();
    }

    /**
     * Callers fill the intent here with the same key that parseArguments reads; the bean travels
     * as a Serializable extra.
     */
    public static void initArguments(Intent intent, AddDigestBean adddigestBean) {
        intent.putExtra("me.syririx.argument.adddigest", adddigestBean);
    }

    private void parseArguments() {
        if (getIntent() != null) {
            mAddDigestBean = (AddDigestBean) getIntent().getSerializableExtra("me.syririx.argument.adddigest");
        }
    }

    private void initUI() {
        rightText.setText(getString(R.string.complete));
        rightImage.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        // The title view comes from the base class, so it is checked for null before use.
        if (titleTextView != null) {
            titleTextView.setText(R.string.chapter_affiliation);
        }
        initListener();
        initData();
    }

    private void initListener() {
        tv_select_catalog.setOnClickListener(this);
        btn_jump_finish.setOnClickListener(this);
        btn_tell_need_chapter.setOnClickListener(this);
    }

    /**
     * Reuses the chapter chosen earlier when the shared CameraModel bean is for the same notebook.
     * For example, if both excerptedBookId values are 7, the label shows the cached chapterName,
     * menuId is copied, and reqCatalogs(false, false) only loads the list without opening the
     * wheel or overwriting the choice. A different id, no cached bean, or any exception falls back
     * to opening the wheel with the first entry preselected.
     */
    private void initData() {
        try {
            if (CameraModel.mAddDigestBean != null) {
                if (CameraModel.mAddDigestBean.excerptedBookId == mAddDigestBean.excerptedBookId) {
                    tv_select_catalog.setText(CameraModel.mAddDigestBean.chapterName);
                    mAddDigestBean.menuId = CameraModel.mAddDigestBean.menuId;
                    reqCatalogs(false, false);
                } else {
                    reqCatalogs(true, true);
                }
            } else {
                reqCatalogs(true, true);
            }
        } catch (Exception e) {
            reqCatalogs(true, true);
        }

    }

    @Override
    public void onClick(View view) {
        // right_text and btn_jump_finish both end in the same excerpt submission; ids not listed
        // are ignored.
        switch (view.getId()) {
            case R.id.right_text:
                onNext();
                break;
            case R.id.tv_select_catalog:
                showSelectCatalogWheelView();
                break;
            case R.id.btn_tell_need_chapter:
                reqNeedCatalog();
                break;
            case R.id.btn_jump_finish:
                jumpFinish();
                break;
            default:
                break;
        }
    }

    /**
     * 没有目录，告诉编辑我们需要目录
     */
    private void reqNeedCatalog() {
        // Posts the bean's chapterBookId as book_id and thanks the user on success; a server
        // failure or any exception is dropped silently.
        try {
            String book_id = mAddDigestBean.chapterBookId;
            RequestParams params = new RequestParams();
            params.addFormDataPart("book_id", book_id);
            HttpRequest.post("http://api.app.example/common/menu_log", params, new HttpCallback<BaseResp>(SelectCatalogActivity.this) {
                @Override
                public void onRespSuccess(BaseResp baseResp) {
                    Utils.showToast(getString(R.string.thks_feedback));
                }

                @Override
                public void onRespFailure(BaseResp baseResp) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 跳过目录，直接完成
     */
    private void jumpFinish() {
        // Submits with whatever menuId the bean already holds, since no chapter is picked on this
        // path.
        onNext();
    }

    /**
     * Builds a new picker from the current mCatalogs on every call and anchors it to the catalog
     * label; the listener is set after the window is shown.
     */
    private void showSelectCatalogWheelView() {
        wheelPopWindow = new WheelPopWindow(this, mCatalogs);
        wheelPopWindow.showPickerWindow(tv_select_catalog, 0);
        wheelPopWindow.setOnCompleteClickListener(new WheelPopWindow.OnCompleteClickListener() {
            @Override
            public void onCompleteClicked() {
                try {
                    Catalog cata = wheelPopWindow.getCurrentData();
                    // A null or non-numeric id throws here and is caught, before the label is
                    // set, so the label, menuId, chapterName and the open window stay as they
                    // were.
                    mAddDigestBean.menuId = Long.parseLong(cata.id);
                    tv_select_catalog.setText(cata.title);
                    mAddDigestBean.chapterName = cata.title;
                    wheelPopWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemSelected() {
                try {
                    Catalog cata = wheelPopWindow.getCurrentData();
                    mAddDigestBean.menuId = (cata.id == null ? 0 : Long.parseLong(cata.id));
                    tv_select_catalog.setText(cata.title);
                    mAddDigestBean.chapterName = cata.title;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交录入笔记
     */
    private void onNext() {
        reqCreateExcerpt();
    }

    /**
     * 请求此书籍对应的目录
     *
     * @param showWheel   是否显示滚轮
     * @param setFirstOne 是否取第一个目录进行含默认值显示
     */
    private void reqCatalogs(final boolean showWheel, final boolean setFirstOne) {
        RequestParams params = new RequestParams();
        String bookId = mAddDigestBean.chapterBookId;
        params.addFormDataPart("id", bookId);

        HttpRequest.post("http://api.app.example/book/get_book_menu", params, new HttpCallback<CatalogListResp>(this, getString(R.string.list_footer_loading)) {
            @Override
            public void onRespSuccess(CatalogListResp catalogListResp) {
                try {
                    if (Utils.isNullForList(catalogListResp.data)) {
                        ll_no_chapter.setVisibility(View.VISIBLE);
                        ll_have_chapter.setVisibility(View.GONE);
                    } else {
                        ll_no_chapter.setVisibility(View.GONE);
                        ll_have_chapter.setVisibility(View.VISIBLE);
                        mCatalogs = catalogListResp.data;
                        if (showWheel) {
                            showSelectCatalogWheelView();
                        }
                        if (setFirstOne && !Utils.isNullForList(catalogListResp.data)) {
                            Catalog cata = catalogListResp.data.get(0);
                            // A null or non-numeric id throws here, before the label is set, so
                            // the label and the bean keep their previous values.
                            long firstMenuId = Long.parseLong(cata.id);
                            tv_select_catalog.setText(cata.title);
                            mAddDigestBean.menuId = firstMenuId;
                            mAddDigestBean.chapterName = cata.title;
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onRespFailure(CatalogListResp catalogListResp) {

            }
        });
    }

    /**
     * 请求创建摘录
     */
    private void reqCreateExcerpt() {
        String bookId = mAddDigestBean.chapterBookId;
        long menuId = mAddDigestBean.menuId;
        long notebookId = mAddDigestBean.excerptedBookId;
        String content = mAddDigestBean.content;
        String pageNum = mAddDigestBean.pageNumber;
        String note = mAddDigestBean.note;
        String publishState = mAddDigestBean.publishState;
        String screent_shot = mAddDigestBean.screenShot;
        int type = mAddDigestBean.type;
        boolean isScreentshot = (mAddDigestBean.type != Constants.DIGEST_TYPE_TEXT);

        RequestParams params = new RequestParams();
        params.addFormDataPart("book_id", bookId);
        params.addFormDataPart("content", isScreentshot ? "" : content);//截图创建时不需要输入文本
        params.addFormDataPart("page_num", pageNum);
        params.addFormDataPart("menu_id", menuId);
        params.addFormDataPart("publish_state", publishState);
        params.addFormDataPart("notebook_id", notebookId);
        params.addFormDataPart("screen_shot", isScreentshot ? screent_shot : "");
        params.addFormDataPart("type", type);
        params.addFormDataPart("note", note);

        // On success it shows a toast and opens CompleteAddDigestActivity with the same bean; this
        // activity stays open until the completion event arrives.
        HttpRequest.post("http://api.app.example/excerpt/create", params, new HttpCallback<BaseResp>() {
            @Override
            public void onRespSuccess(BaseResp createExcerptResp) {
                try {
                    Utils.showToast(getString(R.string.create_excerpt_success));

                    Intent intent = new Intent(SelectCatalogActivity.this, CompleteAddDigestActivity.class);
                    CompleteAddDigestActivity.initArguments(intent, mAddDigestBean);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }

            @Override
            public void onRespFailure(BaseResp newExcerptionResp) {
            }
        });
    }

    @Override
    public void onEventMainThread(Intent event) {
        super.onEventMainThread(event);
        if ("me.syririx.completeadddigest".equals(event.getAction())) {
            finish();
        }
    }
}
