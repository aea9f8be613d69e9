/*
 * Shows one book in a tabbed pager and lets the user share it, export its excerpts or reopen it.
 * onCreate binds the views, reads the book, user id and tab flag from the intent, builds the
 * pager, then asks the server for an excerpt count to append to the second tab's title. Comparing
 * userId with the stored current user id decides which toolbar button shows, whether tapping it
 * opens the operation popup or the share sheet, the count request's parameters and the title
 * prefix. Excerpt publish, update and delete events repeat the count request, and a completed
 * share is reported to the server.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.NetworkUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import me.shaohui.bottomdialog.BottomDialog;
import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.BaseModel;
import me.syririx.model.Book;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.adapter.BookDetailPagerAdapter;
import me.syririx.util.TextEllipsizer;
import me.syririx.util.ToastUtils;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;
import me.syririx.widget.bottomsheet.share.SharePlatform;
import me.syririx.widget.bottomsheet.share.SharePlatformListener;
import me.syririx.widget.bottomsheet.share.SharePlatforms;
import me.syririx.widget.bottomsheet.share.ShareSheetDialog;
import me.syririx.widget.statusbar.StatusBarUtils;

import okhttp3.Call;
import okhttp3.Response;

public class BookActivity extends BaseSwipeActivity {

    /**
     * Pager page selected when openExcerptTab is set; loadExcerptCount writes the count onto tab
     * title 1, the same page.
     */
    private static final int EXCERPT_TAB_INDEX = 1;
    /**
     * Id of the user whose excerpts are shown, from "arg.niubiid"; may be null or empty, and is
     * compared with the id in UserPrefs wherever the screen differs for the current user.
     */
    private String userId;
    /**
     * Read from the "arg.bol" extra. When true, the pager opens on page EXCERPT_TAB_INDEX and the
     * adapter's other-user flag is always false.
     */
    private boolean openExcerptTab;

    @BindView(R.id.iv_right) ImageView mRightIv;
    @BindView(R.id.tv_right) TextView mRightTv;
    @BindView(R.id.tv_toolbar_title) TextView mToolbarTitleTv;
    @BindView(R.id.tab_layout) SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager) ViewPager mViewPager;

    /**
     * Passed as the callback of every ShareAction built here; only a successful result goes on to
     * reportShare, the other outcomes just show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(R.string.share_start);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(R.string.share_complete);
            reportShare();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShortToast(R.string.share_error);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(R.string.share_cancel);
        }
    };
    /**
     * Set from the intent in readExtras. Most methods dereference it without a null check, so
     * the activity needs a non-null "arg.model" extra.
     */
    private Book book;

    /**
     * Order matters: views must be bound before setupViews touches them, and readExtras must run
     * before setupViews and loadExcerptCount, which both dereference book.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf);
        ButterKnife.bind(this);
        readExtras();
        setupViews();
        loadExcerptCount();
    }

    /**
     * The share SDK gets the result forwarded so shares that go through another app and return
     * here can complete and reach shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Leaves userId null, so the count request uses type 2 and the toolbar shows the share text
     * instead of the icon.
     */
    public static void start(Context context, Book book) {
        start(context, book, null);
    }

    public static void start(Context context, Book book, String niubiId) {
        start(context, book, niubiId, false);
    }

    /**
     * The extra keys must match those read in readExtras. bol selects the excerpt tab at start.
     */
    public static void start(Context context, Book book, String niubiid, boolean bol) {
        Intent intent = new Intent(context, BookActivity.class);
        intent.putExtra("arg.model", book);
        intent.putExtra("arg.niubiid", niubiid);
        intent.putExtra("arg.bol", bol);
        context.startActivity(intent);
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    /**
     * Any of the three excerpt actions refreshes the tab count; other actions are handled only by
     * the superclass.
     */
    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        if ("action_excerpt_publish_complete".equals(event.getAction())
                || "action_update_excerpt".equals(event.getAction())
                || "action_delete_excerpt".equals(event.getAction())) loadExcerptCount();
    }

    /**
     * Missing extras leave book and userId null and openExcerptTab false.
     */
    private void readExtras() {
        book = (Book) getIntent().getSerializableExtra("arg.model");
        userId = getIntent().getStringExtra("arg.niubiid");
        openExcerptTab = getIntent().getBooleanExtra("arg.bol", false);
    }

    /**
     * Example: stored id "u1", userId "u1", flag false gives open false, page 0, icon shown and
     * text hidden; userId "u2" gives open true and the share text instead.
     */
    private void setupViews() {
        mRightIv.setImageResource(R.drawable.ic_caozuo);
        mRightIv.setVisibility(View.VISIBLE);
        mRightTv.setText(R.string.share);
        mToolbarTitleTv.setText(book.title);

        // true when the excerpts shown belong to another user
        boolean open = !openExcerptTab && !TextUtils.isEmpty(userId) &&
                !userId.equals(Treasure.get(App.getInstance(), UserPrefs.class).getUserId());
        // The adapter receives the book id, the user id and the other-user flag computed above.
        mViewPager.setAdapter(new BookDetailPagerAdapter(
                this, getSupportFragmentManager(), book.id, userId, open
        ));
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        // Attached after the adapter is set, since the tab strip takes its tabs from the pager's
        // adapter.
        mTabLayout.setViewPager(mViewPager);
        // false jumps straight to the page without a scroll animation.
        mViewPager.setCurrentItem(!openExcerptTab ? 0 : EXCERPT_TAB_INDEX, false);

        // The icon shown for the current user's own excerpts is also where showPopupMenu anchors
        // the popup.
        if (TextUtils.isEmpty(userId) || !userId.equals(Treasure.get(App.getInstance(), UserPrefs.class).getUserId())) {
            mRightIv.setVisibility(View.GONE);
            mRightTv.setVisibility(View.VISIBLE);
        } else {
            mRightIv.setVisibility(View.VISIBLE);
            mRightTv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.toolbar_left, R.id.toolbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right:
                // the current user's own book gets the operation menu, others only sharing
                if (!TextUtils.isEmpty(userId)
                        && userId.equals(Treasure.get(App.getInstance(), UserPrefs.class).getUserId()))
                    showPopupMenu();
                else showShareSheet();
        }
    }

    /**
     * Returns the book read from the intent; null if the "arg.model" extra was missing.
     */
    public Book getBook() {
        return book;
    }

    /**
     * Each platform choice dismisses the sheet and shares a web link made of BOOK_SHARE_URL plus
     * the book id, with the title, the launcher icon as thumbnail and the ellipsized summary as
     * description.
     */
    private void showShareSheet() {
        ShareSheetDialog sheet = new ShareSheetDialog(this);
        sheet.setPlatforms(SharePlatforms.getBasicPlatforms());
        sheet.setShareListener(new SharePlatformListener() {
            @Override
            public void onSaveImageSelected(ExpandableBottomSheetDialog dialog) {

            }

            @Override
            public void onPlatformSelected(ExpandableBottomSheetDialog dialog, SHARE_MEDIA shareMedia, SharePlatform sharePlatform) {
                dialog.dismiss();

                UMImage image = new UMImage(BookActivity.this, R.mipmap.ic_launcher_rect);
                UMWeb webMedia = new UMWeb(Urls.BOOK_SHARE_URL + book.id);
                webMedia.setTitle(book.title);
                webMedia.setThumb(image);
                webMedia.setDescription(" " + TextEllipsizer.ellipsize(book.summary));
                new ShareAction(BookActivity.this)
                        .setPlatform(shareMedia)
                        .withMedia(webMedia)
                        .setCallback(shareListener)
                        .share();
            }
        });
        sheet.show();
    }

    /**
     * Shows a focusable popup below mRightIv with three entries: export opens the sort dialog, all
     * excerpts reopens this screen, and share opens the share sheet.
     */
    private void showPopupMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popup, null, false);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        // Returning false lets every touch pass on to the popup's normal handling.
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // On older Android versions a PopupWindow without a background does not close on outside
        // touches or the back key.
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_translucent_1px));

        view.findViewById(R.id.tv_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                showSortDialog();
            }
        });
        view.findViewById(R.id.tv_all_excerpt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Starting with only the book clears userId, so the new screen shows the
                // all-excerpts title and requests the count with type 2.
                BookActivity.start(BookActivity.this, book);
            }
        });
        view.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                showShareSheet();
            }
        });
        popup.showAsDropDown(mRightIv);
    }

    /**
     * Example: empty userId sends type 2 and no user_id; the current user's own id sends type 1
     * without user_id; another id "u2" sends type 1 with user_id "u2". Tagged with this activity
     * so the request can be cancelled by tag.
     */
    private void loadExcerptCount() {
        HttpParams params = new HttpParams();
        params.put("book_id", book.id);
        params.put("type", TextUtils.isEmpty(userId) ? 2 : 1);
        if (!TextUtils.isEmpty(userId) && !userId.equals(Treasure.get(BookActivity.this, UserPrefs.class).getUserId()))
            params.put("user_id", userId);
        OkGo.post(Urls.GET_EXCERPT_COUNT).tag(this).params(params).execute(new JsonCallback<HttpResponse<String>>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                // A null response or empty count leaves the tab title unchanged.
                if (response == null || TextUtils.isEmpty(response.data)) return;
                TextView titleView = mTabLayout.getTitleView(1);
                if (TextUtils.isEmpty(userId)) {
                    // Example: data "12" sets the title to the all-excerpts string followed by
                    // "12".
                    titleView.setText(getString(R.string.all_excerpt) + response.data);
                } else {
                    titleView.setText(userId.equals(Treasure.get(App.getInstance(), UserPrefs.class).getUserId())
                            ? getString(R.string.my_excerpt) + response.data
                            : getString(R.string.ta_excerpt) + response.data);
                }
            }
        });
    }

    /**
     * sort is "asc" or "desc" from showSortDialog; on success the returned share_url is stored on
     * book before ShareExportActivity is opened with it.
     */
    private void requestExport(String sort) {
        HttpParams params = new HttpParams();
        params.put("book_id", book.id);
        params.put("sort", sort);
        OkGo.post(Urls.GET_EXPORT_LINK).tag(this).params(params).execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
            @Override
            public void onSuccess(HttpResponse<BaseModel> response) {
                book.exportShareUrl = response.share_url;
                ShareExportActivity.start(BookActivity.this, book);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.export_error);
            }
        });
    }

    /**
     * Ascending and descending check connectivity before requesting the export; manual sort opens
     * its own screen without a network check; cancel only closes the dialog.
     */
    private void showSortDialog() {
        final BottomDialog dialog = BottomDialog.create(getSupportFragmentManager());
        dialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View view) {
                TextView textView1 = (TextView) view.findViewById(R.id.tv_text_1);
                textView1.setText(R.string.sort_by_asc);
                textView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (NetworkUtils.isConnected()) requestExport("asc");
                        else ToastUtils.showShortToast(R.string.network_error);
                    }
                });

                TextView textView2 = (TextView) view.findViewById(R.id.tv_text_2);
                textView2.setText(R.string.sort_by_desc);
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (NetworkUtils.isConnected()) requestExport("desc");
                        else ToastUtils.showShortToast(R.string.network_error);
                    }
                });

                TextView textView3 = (TextView) view.findViewById(R.id.tv_text_3);
                textView3.setText(R.string.sort_manual);
                textView3.setVisibility(View.VISIBLE);
                textView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ExcerptManualSortActivity.start(BookActivity.this, book);
                    }
                });

                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.dialog_operate).setDimAmount(0.2F).setCancelOutside(true).setTag("BottomDialog").show();
    }

    /**
     * Reports a completed share of type "book"; the response is ignored.
     */
    private void reportShare() {
        HttpParams params = new HttpParams();
        params.put("type", "book");
        OkGo.post(Urls.REPORT_SHARE).tag(this).params(params).execute(new JsonCallback<HttpResponse<BaseModel>>() {
            @Override
            public void onSuccess(HttpResponse<BaseModel> response) {

            }
        });
    }
}
