/*
 * Shows the catalog for one book. It reads the book id and a JSON-encoded BookInfo from the
 * launching intent and, when the id is nonzero, puts a CatalogNoDigestNumFragment for that id into
 * the fragment container. A fragment already in the container is reused and is only given the
 * newly parsed BookInfo.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;

import me.syririx.R;
import me.syririx.fragments.CatalogNoDigestNumFragment;
import me.syririx.model.BookInfo;
import me.syririx.utils.LogUtils;

public class CatalogWithBookActivity extends BaseActivity implements View.OnClickListener {

    private long bookId;    //书本的id
    private BookInfo bookInfo;
    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.toolbar_divider)
    View toolbarDivider;
    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_catalog_with_book;
        super.onCreate(savedInstanceState);
        bookId = getIntent().getLongExtra("me.syririx.argument.bookid", 0);
        // A missing or malformed JSON extra leaves bookInfo null, and the fragment then receives
        // null.
        try {
            bookInfo = new Gson().fromJson(getIntent().getStringExtra("me.syririx.argument.bookinfo"),BookInfo.class);
        } catch (Exception e) {
            LogUtils.kLog().e("bookinfo parse error");
            this.bookInfo = null;
        }

        // With id 0, the default when the extra is absent, no fragment is added and the container
        // stays empty.
        if(bookId !=0 ){
            uiInit();
            initData();
        }
    }

    private void initData() {
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so it is only
        // updated rather than added twice.
        if (fm.findFragmentById(R.id.fragment_container) instanceof CatalogNoDigestNumFragment) {
            ((CatalogNoDigestNumFragment) fm.findFragmentById(R.id.fragment_container)).bookInfo = bookInfo;
            return;
        }
        CatalogNoDigestNumFragment catalogFragment = CatalogNoDigestNumFragment.newInstance(bookId);
        catalogFragment.bookInfo = bookInfo;
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, catalogFragment);
        transaction.commit();
    }

    private void uiInit() {
    }



    @Override
    public void onClick(View v) {
    }

}
