/*
 * Shows the digests for a menu or for the user's favourites. onCreate reads the menu id, menu
 * title, book id, user id and a source flag from the extras. When menuId is non-zero or the source
 * is the favourites type, it requests the book's details to set the title and, on a first launch,
 * adds a DigestFragment carrying all five values. Otherwise neither the request nor the fragment
 * happens, so the container stays empty.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.fragments.DigestFragment;
import me.syririx.model.BookInfoResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Constants;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;

/**
 * 书摘列就详情 页。
 */
public class DigestActivity extends BaseActivity {
    private long menuId;
    private String menuTitle;
    private long bookId;
    private long userId;
    /**
     * Read from the extras, defaulting to 0; compared with Constants.TYPE_FROM_MY_FAVOURITE and
     * handed to the fragment.
     */
    private int fromWhere ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_digest;
        super.onCreate(savedInstanceState);
        menuId = getIntent().getLongExtra("me.syririx.argument.menuid", 0);
        menuTitle = getIntent().getStringExtra("me.syririx.argument.menutitle");
        bookId =  getIntent().getLongExtra("me.syririx.argument.bookid", 0);
        userId = getIntent().getLongExtra("me.syririx.argument.userid", 0);
        fromWhere = getIntent().getIntExtra("me.syririx.argument.fromwhere", 0);
        LogUtils.kLog().e("digestActivity-fromwhere:" + fromWhere);
        // For example, menuId 0 with the favourites source still loads, while menuId 0 from any
        // other source skips both the title request and the fragment.
        if (menuId != 0 || fromWhere == Constants.TYPE_FROM_MY_FAVOURITE) {
            uiInit();
            // This check keeps a recreated activity from adding a duplicate fragment.
            if (savedInstanceState == null) {
                initData();
            }
        }
    }


    private void initData() {
        // Unlike the catalog and my-digest screens, this fragment also gets the user id, the
        // source and the book id.
        DigestFragment digestFragment = DigestFragment.newInstance(menuId,menuTitle, userId, fromWhere,bookId);
        FragmentTransaction trancsation = getSupportFragmentManager().beginTransaction();
        trancsation.add(R.id.fragment_container, digestFragment);
        trancsation.commit();
    }

    private void uiInit() {

        new RequestServerTask<BookInfoResponse>(BookInfoResponse.class) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("bookId", bookId);
                return HttpUtil.post("http://api.test.example/book/detailInfo", params);
            }

            @Override
            protected void onSuccess(BookInfoResponse result) {
                // Unlike the catalog screen there is no fallback text, so a missing or blank title
                // leaves the current title untouched.
                if (result.data != null&& !TextUtils.isEmpty(result.data.title))
                titleTextView.setText(result.data.title);
            }
        }.start();

    }
}
