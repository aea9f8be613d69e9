/*
 * Shows the reading book list in a fragment under a toolbar. The left, right and title areas close
 * the screen, open the barcode scanner and open book search. Both launches pass request code 1001.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.ui.fragment.ReadingBookListFragment;
import me.syririx.util.FragmentTransactions;
import me.syririx.widget.statusbar.StatusBarUtils;

/**
 * description: 在读书单页
 */

public class ReadingBookListActivity extends BaseSwipeActivity {


    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReadingBookListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_book_list);
        ButterKnife.bind(this);
        // Adds the list fragment (add, not replace) into fragment_container on a fresh create only.
        if (savedInstanceState == null) {
            addListFragment();
        }
    }

    /**
     * Adding only on a fresh create keeps the fragment manager's restored list fragment from
     * getting a second copy stacked over it after re-creation.
     */
    private void addListFragment() {
        FragmentTransactions.addFragment(getSupportFragmentManager(), ReadingBookListFragment.newInstance(), R.id.fragment_container);
    }

    @Override
    public void setTransparentStatusBar() {
        // The base status bar setup runs first, and the white style is applied after it so that
        // the white style is what remains.
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @OnClick(R.id.toolbar_left)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.toolbar_right)
    public void onScanISBN() {
        // 1001 is the request code given to the scanner here, which differs from the 1000 that
        // SearchActivity passes to the same scanner.
        BarCodeScannerActivity.start(this, 1001);
    }

    @OnClick(R.id.toolbar_title)
    public void onClickSearchLayout() {
        // The title area works as a search entry. It opens the search result screen with the same
        // 1001 origin code rather than offering an inline field.
        SearchBookResultActivity.startWithOrigin(this, 1001);
    }
}
