/*
 * Shows the user's own digests for one menu and lets each one be edited. onCreate reads the menu
 * id, title and book id from the extras. When menuId is non-zero, it creates the edit popup,
 * requests the book's details for the title and, on a first launch, adds a MyDigestFragment. Bus
 * events with the edit action carry a Digest; the handler fills the popup with it and shows it at
 * the title view.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.event.EventObject;
import me.syririx.fragments.MyDigestFragment;
import me.syririx.model.BookInfoResponse;
import me.syririx.model.Digest;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Utils;
import me.syririx.widget.popupwindow.EditDigestPopWindow;

public class MyDigestActivity extends BaseActivity {
    @Bind(R.id.left_text) TextView leftText;
    @Bind(R.id.right_image) ImageView rightImage;
    @Bind(R.id.right_text) TextView rightText;
    @Bind(R.id.toolbar_divider) View toolbarDivider;
    @Bind(R.id.fragment_container) FrameLayout fragmentContainer;

    private long menuId;
    private String menuTitle;
    private long bookId;
    /**
     * Created only in uiInit, which runs only for a non-zero menuId, so with menuId 0 it stays
     * null.
     */
    private EditDigestPopWindow popWindow;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_digest;
        super.onCreate(savedInstanceState);
        menuId = getIntent().getLongExtra("me.syririx.argument.menuid", 0);
        menuTitle = getIntent().getStringExtra("me.syririx.argument.menutitle");
        bookId =  getIntent().getLongExtra("me.syririx.argument.bookid", 0);
        // With menuId 0 there is no popup, no title request and no fragment.
        if (menuId != 0) {
            uiInit();
            // This check keeps a recreated activity from adding a duplicate fragment.
            if (savedInstanceState == null) {
                initData();
            }
        }
    }


    private void initData() {
        // Only the menu id and title go to the fragment; the book id is used just for the title
        // request.
        MyDigestFragment digestFragment = MyDigestFragment.newInstance(menuId,menuTitle);
        FragmentTransaction trancsation = getSupportFragmentManager().beginTransaction();
        trancsation.add(R.id.fragment_container, digestFragment);
        trancsation.commit();
    }

    private void uiInit() {
        // The popup is created before the request starts, so it is ready for edit events once this
        // screen has been set up.
        popWindow = new EditDigestPopWindow(this);
        new RequestServerTask<BookInfoResponse>(BookInfoResponse.class) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("bookId", bookId);
                return HttpUtil.post("http://api.test.example/book/detailInfo", params);
            }

            @Override
            protected void onSuccess(BookInfoResponse result) {
                // A missing or blank title leaves the current toolbar title as it is.
                if (result.data != null&& !TextUtils.isEmpty(result.data.title))
                titleTextView.setText(result.data.title);
            }
        }.start();

    }

    // 点击更多后这边会打开编辑删除页面
    public void onEventMainThread(EventObject object){
        // Stays null for any other action, so those events do nothing.
        Digest digest = null;
        if (object.getEventAction().equals("me.syririx.action_edit_my_digest")) {
                digest = object.getDigest();
        }
        if (digest != null) {
            // In debug builds the digest's id and content are shown in a toast first.
            if (Global.DEBUG)
            Utils.showToast("id="+digest.id+"\n content"+digest.content);
                    // The popup is filled with the chosen digest before it is shown, and it is
                    // anchored to the title view.
                    popWindow.init(digest);
            popWindow.showMoreWindow(titleTextView, 100);
        }
    }
}
