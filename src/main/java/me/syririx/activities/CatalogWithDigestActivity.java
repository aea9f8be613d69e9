/*
 * Shows a book's catalog. onCreate reads the book and user ids from the intent extras and requests
 * the book's details so the toolbar title can show the book name. On a first launch it adds a
 * BookCatalogFragment for that book into the fragment container. The layout resource is assigned
 * before the base onCreate runs.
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
import me.syririx.fragments.BookCatalogFragment;
import me.syririx.model.BookInfoResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;

public class CatalogWithDigestActivity extends BaseActivity {

    @Bind(R.id.left_text) TextView leftText;
    @Bind(R.id.right_image) ImageView rightImage;
    @Bind(R.id.right_text) TextView rightText;
    @Bind(R.id.toolbar_divider) View toolbarDivider;
    @Bind(R.id.fragment_container) FrameLayout fragmentContainer;

    private long bookId;
    private long userId;
    private String bookTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_catalog_with_digest;
        super.onCreate(savedInstanceState);
        // A missing extra becomes 0, and that 0 is still sent in the detail request and passed to
        // the fragment.
        bookId = getIntent().getLongExtra("me.syririx.argument.bookid", 0);
        userId = getIntent().getLongExtra("me.syririx.argument.userid", 0);
        // userId is only logged here; it is not passed to the request or to the fragment.
        LogUtils.kLog().e("catalog userId =" + userId);
        uiInit();
        // The fragment is added only when there is no saved state, so a recreated activity does
        // not stack a second catalog fragment on top of the one the fragment manager restores.
        if (savedInstanceState == null)
            initData();
    }



    private void initData() {
        BookCatalogFragment fragment = BookCatalogFragment.newInstance(bookId);
        FragmentTransaction trancsation = getSupportFragmentManager().beginTransaction();
        trancsation.add(R.id.fragment_container, fragment);
        trancsation.commit();
    }

    private void uiInit() {
        // The task is given BookInfoResponse.class, and onSuccess receives the reply typed as that
        // class.
        new RequestServerTask<BookInfoResponse>(BookInfoResponse.class) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<String, Object>();
                // The book id is the only parameter sent in the detail request.
                params.put("bookId", bookId);
                return HttpUtil.post("http://api.test.example/book/detailInfo", params);
            }

            @Override
            protected void onSuccess(BookInfoResponse result) {
                // TextUtils.isEmpty treats both null and "" as empty, so a reply with no data or a
                // blank title shows the generic catalog string instead.
                if (result.data == null || TextUtils.isEmpty(result.data.title))
                    titleTextView.setText(getString(R.string.catalog));
                else
                    titleTextView.setText(result.data.title);
            }
        }.start();

    }
}
