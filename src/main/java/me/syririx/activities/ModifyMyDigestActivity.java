/*
 * Lets the user edit an existing book excerpt and submit the changes. The caller fills the Intent
 * through initArguments, and onCreate reads those extras back. It then hosts a
 * ModifyMyDigestFragment, which holds the editing state. Tapping the toolbar's right text runs
 * checkData, which replaces mExcerpt with the fragment's current excerpt and checks lengths; only
 * then does reqEditExcerpt post the form to the server. On success the edited excerpt and its list
 * position are posted on the default EventBus, and the activity closes 200 ms later.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.bean.Excerpt;
import me.syririx.fragments.ModifyMyDigestFragment;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestParams;
import me.syririx.net.RequestServerTask;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Constants;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Utils;

/**
 * 编辑摘录笔记
 */

public class ModifyMyDigestActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Excerpt being edited. It starts as the one passed in and is replaced by the fragment's copy
     * on each checkData call, so the request sends what checkData last validated.
     */
    private Excerpt mExcerpt;
    private long mBookId;
    private ModifyMyDigestFragment modifyMyDigestFragment;
    private String mBookName;
    /**
     * Position of the excerpt in the caller's list, -1 when the extra is absent. It is only echoed
     * back in the success event so a receiver can find the item.
     */
    private int mPosition;
    /**
     * Created on the main thread, so the delayed finish posted from the success callback runs
     * there.
     */
    private Handler mHandler = new Handler();

    @Bind(R.id.left_text) TextView leftText; //左上角
    @Bind(R.id.right_image) ImageView rightImage;
    @Bind(R.id.right_text) TextView rightText; //右上角完成按钮
    @Bind(R.id.toolbar_title) TextView toolbar_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id must be set before super.onCreate, which inflates activity_layout_res and
        // so makes the bound views and titleTextView usable in initUI.
        activity_layout_res = R.layout.activity_digest_add_note;
        super.onCreate(savedInstanceState);
        // Arguments are parsed before initUI because initFragment hands the book name, id and
        // excerpt to the fragment.
        parseArguments();
        initUI();
    }

    /**
     * 跳转KEY
     */
    public static void initArguments(Intent intent,String bookTitle,long bookId,int mPosition,Excerpt mExcerpt){
        // These keys must match the ones read in parseArguments character for character, the book
        // title key included.
        intent.putExtra("me.syririx.argument.modifydigest",mExcerpt);
        intent.putExtra("me.syririx.argument.modifyposition",mPosition);
        intent.putExtra("me.syririx.agrument.booktitle",bookTitle);
        intent.putExtra("me.syririx.argument.bookid",bookId);
    }

    /**
     * 初始化数据
     */
    private void parseArguments(){
        mExcerpt = (Excerpt) getIntent().getSerializableExtra("me.syririx.argument.modifydigest");
        // Missing extras fall back to position -1 and book id 0; a missing excerpt stays null.
        mPosition = getIntent().getIntExtra("me.syririx.argument.modifyposition", -1);
        mBookName = getIntent().getStringExtra("me.syririx.agrument.booktitle");
        mBookId = getIntent().getLongExtra("me.syririx.argument.bookid",0);
    }

    private void initUI(){
        titleTextView.setText(R.string.modify_my_digest);
        rightText.setText(getString(R.string.complete));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        initFragment();
    }

    /**
     * 初始化Fragment
     */
    private void initFragment(){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction  = manager.beginTransaction();
        // The fragment receives the excerpt at creation and later hands back its edited state
        // through getExcerpt and getNoteBookId.
        modifyMyDigestFragment = ModifyMyDigestFragment.newInstance(mBookName,mBookId,mExcerpt);
        // replace rather than add, so a fragment already in the container is swapped out instead
        // of stacked.
        transaction.replace(R.id.fragment_container, modifyMyDigestFragment);
        transaction.commit();
    }

    /**
     * 点击效果
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_text:
                //提交按钮
                if (checkData()) {
                    reqEditExcerpt();
                }
                break;

            default:
                break;
        }
    }

    private void reqEditExcerpt() {
        // Every value except the notebook id comes from mExcerpt as checkData last set it. The
        // notebook id is read from the fragment at request time.
        final String content = mExcerpt.content;
        final String bookId = String.valueOf(mBookId);
        final String pageNum = String.valueOf(mExcerpt.page_num);
        final String note = mExcerpt.note;
        final String publish_state = mExcerpt.publish_state;
        String notebookId = String.valueOf(modifyMyDigestFragment.getNoteBookId());
        final String menuId = String.valueOf(mExcerpt.menu_id);
        final String screenShot = mExcerpt.screenshot;
        final int type = mExcerpt.type;
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("id",String.valueOf(mExcerpt.id));
        // A null content or screenshot is sent as an empty string, while note and publish_state
        // are passed through unchanged.
        requestParams.addFormDataPart("content", content == null ? "" : content);
        requestParams.addFormDataPart("book_id",bookId);
        requestParams.addFormDataPart("page_num",pageNum);
        requestParams.addFormDataPart("note",note);
        requestParams.addFormDataPart("publish_state",publish_state);
        requestParams.addFormDataPart("screen_shot",screenShot == null ? "" : screenShot);
        requestParams.addFormDataPart("menu_id",menuId);
        requestParams.addFormDataPart("notebook_id",notebookId);
        requestParams.addFormDataPart("type",type);
        // On a failure response the callback does nothing, so the screen stays open with the
        // user's edits intact.
        HttpRequest.post("http://api.new.readnotes.example/excerpt/edit", requestParams, new HttpCallback<BaseResp>() {
            @Override
            public void onRespSuccess(BaseResp resp) {
                try {
                    Utils.showToast("编辑成功");
                    // The Intent is only an EventBus payload here and is never started. It carries
                    // the edited excerpt and its original position so a listener can update that
                    // item in place.
                    Intent mIntent = new Intent("me.syririx.argument.modifybookdigest");
                    mIntent.putExtra("me.syririx.argument.modifydigest", mExcerpt);
                    mIntent.putExtra("me.syririx.argument.modifyposition", mPosition);
                    EventBus.getDefault().post(mIntent);
                    // The finish runs 200 ms later on the main-thread handler, after the toast has
                    // been shown and the event posted.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ModifyMyDigestActivity.this.finish();
                        }
                    }, 200);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {

            }
        });
    }

    /**
     * 发送编辑摘录笔记请求
     */
    private void reqModifyMyDigest() {
        final String content = mExcerpt.content;
        final String bookId = String.valueOf(mBookId);
        final String pageNumber = String.valueOf(mExcerpt.page_num);
        final String note = mExcerpt.note;
        final String publishState = mExcerpt.publish_state;
        final String notebookId = String.valueOf(modifyMyDigestFragment.getNoteBookId());
        final String menuId = String.valueOf(mExcerpt.menu_id);
        final String screenShot = mExcerpt.screenshot;
        final int type = mExcerpt.type;
        // Content of six characters or fewer, including empty, is only sent when a screenshot is
        // present. For example, 4 characters with a screenshot are sent; the same 4 characters
        // without one show the too-short toast.
        if (TextUtils.isEmpty(content) || content.length() <= 6) { //内容不足7个字时需有截图
            if (!TextUtils.isEmpty(screenShot)) {
                new RequestServerTask<BaseResponse>(BaseResponse.class) {
                    @Override
                    protected String requestServer() {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("excerptId", String.valueOf(mExcerpt.id));
                        params.put("content", content == null ? "" : content); //内容为空时传空串
                        params.put("bookId",bookId);
                        params.put("pageNumber",pageNumber);
                        params.put("note",note);
                        params.put("publishState",publishState);
                        params.put("notebookId",notebookId);
                        params.put("screenShot",screenShot == null ? "" : screenShot);
                        params.put("menuId",menuId);
                        params.put("type",type);
                        return HttpUtil.post("http://api.test.readnotes.example/excerpt/edit",params);
                    }

                    @Override
                    protected void onSuccess(BaseResponse result) {
                        Utils.showToast("修改成功");
                        Intent mIntent = new Intent("me.syririx.argument.modifybookdigest");
                        mIntent.putExtra("me.syririx.argument.modifydigest", mExcerpt);
                        mIntent.putExtra("me.syririx.argument.modifyposition", mPosition);
                        EventBus.getDefault().post(mIntent);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ModifyMyDigestActivity.this.finish();
                            }
                        }, 200);
                    }
                }.start();
            } else {
                // Without a screenshot, empty content and short content get different toasts.
                if (TextUtils.isEmpty(content)) { //标注为空
                    Utils.showToast(R.string.content_is_empty);
                } else {
                    Utils.showToast(R.string.content_must_greater_than_6);
                }
            }
        } else { //提交修改
            // Content longer than six characters is sent whether or not there is a screenshot,
            // with the same parameters and success handling as the short-content branch.
            new RequestServerTask<BaseResponse>(BaseResponse.class) {
                @Override
                protected String requestServer() {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("excerptId", String.valueOf(mExcerpt.id));
                    params.put("content", content == null ? "" : content); //内容为空时传空串
                    params.put("bookId",bookId);
                    params.put("pageNumber",pageNumber);
                    params.put("note",note);
                    params.put("publishState",publishState);
                    params.put("notebookId",notebookId);
                    params.put("screenShot",screenShot == null ? "" : screenShot);
                    params.put("menuId",menuId);
                    params.put("type",type);
                    return HttpUtil.post("http://api.test.readnotes.example/excerpt/edit",params);
                }

                @Override
                protected void onSuccess(BaseResponse result) {
                    Utils.showToast("修改成功");
                    Intent mIntent = new Intent("me.syririx.argument.modifybookdigest");
                    mIntent.putExtra("me.syririx.argument.modifydigest", mExcerpt);
                    mIntent.putExtra("me.syririx.argument.modifyposition", mPosition);
                    EventBus.getDefault().post(mIntent);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ModifyMyDigestActivity.this.finish();
                        }
                    }, 200);
                }
            }.start();
        }
    }

    /**
     * 检验输入
     */
    private boolean checkData(){
        // Pulls the current edits from the fragment first, so both the checks below and the later
        // request use the latest values.
        mExcerpt = modifyMyDigestFragment.getExcerpt();
        // An excerpt needs either text or a screenshot; with both empty, the user is asked to
        // write the excerpt.
        if (TextUtils.isEmpty(mExcerpt.content) && TextUtils.isEmpty(mExcerpt.screenshot)) { //书摘内容为空提示用户输入
            Utils.showToast(getString(R.string.write_book_digest));
            return false;
        }

        // Text excerpts need 10 to 500 characters of content, both ends included: 9 characters
        // fail, 10 and 500 pass, 501 fail.
        if (mExcerpt.type == Constants.DIGEST_TYPE_TEXT) {
            if (TextUtils.isEmpty(mExcerpt.content)) {
                Utils.showToast("书摘内容不可少于10字");
                return false;
            }
            if (mExcerpt.content.length() < 10) {
                Utils.showToast("书摘内容不可少于10字");
                return false;
            }
            if (mExcerpt.content.length() > 500) {
                Utils.showToast("书摘内容不可超过500字");
                return false;
            }

            // The note is optional; when present it must be 10 to 3000 characters long.
            if (TextUtils.isEmpty(mExcerpt.note)) {
                return true;
            } else {
                if (mExcerpt.note.length() < 10) {
                    Utils.showToast("笔记内容不可少于10字");
                    return false;
                }
                if (mExcerpt.note.length() > 3000) {
                    Utils.showToast("笔记内容不可超过3000字");
                    return false;
                }
                return true;
            }
        } else {
            // Any other type skips the content length checks. Such an excerpt passes with content
            // of any length, as long as its note, if present, is 10 to 3000 characters.
            if (TextUtils.isEmpty(mExcerpt.note)) {
                return true;
            } else {
                if (mExcerpt.note.length() < 10) {
                    Utils.showToast("笔记内容不可少于10字");
                    return false;
                }
                if (mExcerpt.note.length() > 3000) {
                    Utils.showToast("笔记内容不可超过3000字");
                    return false;
                }
                return true;
            }
        }
    }
}
