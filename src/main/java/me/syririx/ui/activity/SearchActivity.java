/*
 * Search screen with paged result tabs. A ViewPager filled by SearchPagerAdapter is linked to a
 * sliding tab strip, and the search box sends its trimmed query to the current page when Enter is
 * released or the user switches pages. The activity is both the page change listener and the key
 * listener for the box. The left toolbar area closes the screen and the right one opens the
 * barcode scanner with request code 1000.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.contract.StringCallback;
import me.syririx.ui.adapter.SearchPagerAdapter;
import me.syririx.widget.statusbar.StatusBarUtils;

/**
 * description: 搜索页
 */

public class SearchActivity extends BaseSwipeActivity implements ViewPager.OnPageChangeListener, View.OnKeyListener {


    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.et_search)
    EditText mSearchEt;

    /**
     * Created in initViews. onKey and onPageSelected ask it for the fragment at the pager's
     * current position.
     */
    private SearchPagerAdapter pagerAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    private void initViews() {
        pagerAdapter = new SearchPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // The tab strip is attached after the adapter is set, because it takes its tabs from the
        // pager.
        mTabLayout.setViewPager(mViewPager);
        mSearchEt.setHint(R.string.find_your_interested_book);
        mSearchEt.setOnKeyListener(this);
    }

    @OnClick(R.id.toolbar_left)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.toolbar_right)
    public void onScanISBN() {
        BarCodeScannerActivity.start(this, 1000);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter is handled and consumed. Other keys, including Enter's
        // key-down, return false and keep their default handling. The keyboard is hidden even when
        // the box is blank, e.g. "  " trims to empty and no search runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            Fragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
            // Only pages whose fragment implements StringCallback receive the query, and they get
            // it already trimmed.
            if (fragment instanceof StringCallback && !TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                ((StringCallback)fragment).onSearch(mSearchEt.getText().toString().trim());
            }
            hideKeyboard();
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Switching pages repeats the current query on the newly selected page, so each tab shows
        // results for the same text without pressing Enter again. The hint then shows the book
        // wording on page 0 and the general wording on every other page.
        Fragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof StringCallback && !TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
            ((StringCallback)fragment).onSearch(mSearchEt.getText().toString().trim());
        }
        hideKeyboard();
        mSearchEt.setHint(position == 0 ? R.string.find_your_interested_book : R.string.find_your_interested);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
