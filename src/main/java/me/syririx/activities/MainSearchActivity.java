/*
 * Search screen with two tabs, books and users, each backed by a fragment in a ViewPager linked to
 * a sliding tab strip. Pressing Enter in the search field sends the trimmed text to the fragment
 * of the current tab. Switching tabs changes the hint and asks the newly shown fragment to check
 * the current text. The cancel text closes the keyboard and finishes the activity.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.LinkedList;
import java.util.List;

import me.syririx.R;
import me.syririx.adapter.MainSearchPagerAdapter;
import me.syririx.fragments.BaseFragment;
import me.syririx.fragments.SearchBookFragment;
import me.syririx.fragments.SearchUserFragment;
import me.syririx.utils.Constants;
import me.syririx.utils.StatusBarCompat;
import me.syririx.utils.Utils;

public class MainSearchActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * These values must equal the pager positions, which come from the order in which initFragment
     * adds the fragments: book first, user second.
     */
    private static final int SEARCH_BOOK    = 0;
    private static final int SEARCH_USER    = 1;
    @Bind(R.id.fragment_container)
    FrameLayout             fragmentContainer;
    @Bind(R.id.search_edit)
    EditText                searchEdit;
    @Bind(R.id.tabs)
    SlidingTabLayout        mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager               mViewPager;
    @Bind(R.id.right_text)
    TextView                right_text;
    private List<BaseFragment> mFragmentList;
    private SearchBookFragment mSearchBookFragment;
    private SearchUserFragment mSearchUserFragment;
    private Handler             mHandler = new Handler();
    private MainSearchPagerAdapter mPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window starts with the keyboard hidden; it is shown once in uiInit and again after a
        // 400 ms delay, once layout has settled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_search_book);
        StatusBarCompat.setColor(this, getResources().getColor(R.color.red_new), 0);
        ButterKnife.bind(this);
        uiInit();
        initListener();
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Utils.showSoftkeyboard(MainSearchActivity.this, searchEdit);
            }
        }, 400);
    }

    private void uiInit()
    {
        Utils.showSoftkeyboard(MainSearchActivity.this, searchEdit);
        right_text.setText(getString(R.string.cancel));
        initFragment();
        // The adapter gets the same list that the page listener indexes, so positions 0 and 1 must
        // stay book and user.
        mPagerAdapter = new MainSearchPagerAdapter(this, getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    private void initFragment()
    {
        mFragmentList = new LinkedList<>();
        mSearchBookFragment = SearchBookFragment.newInstance(Constants.FROM_MAIN_SEARCH, Constants.FROM_MAIN_SEARCH);
        mSearchUserFragment = SearchUserFragment.newInstance();
        mFragmentList.add(mSearchBookFragment);
        mFragmentList.add(mSearchUserFragment);
    }

    private void initListener()
    {
        right_text.setOnClickListener(this);
        // Tab taps move the pager; setViewPager above already keeps the tab strip in step when the
        // user swipes.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener()
        {
            @Override
            public void onTabSelect(int position)
            {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position)
            {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // The hint and the fragment that gets checkSearch both follow the new position.
                // Only checkSearch runs here, so the results container's visibility isn't changed.
                searchEdit.setHint(position == 0 ? R.string.search_book_hint : R.string.search_user_hint);
                if (position == SEARCH_BOOK)
                {
                    ((SearchBookFragment) mFragmentList.get(0)).checkSearch(searchEdit.getText().toString().trim());
                }
                else
                {
                    ((SearchUserFragment) mFragmentList.get(1)).checkSearch(searchEdit.getText().toString().trim());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the key-up of Enter searches, so one press runs one search; other keys
                // return false and reach the field as usual.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
                {
                    search(searchEdit.getText().toString().trim());
                    Utils.closeInputMethod(MainSearchActivity.this, searchEdit);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Only the cancel text is registered with this listener.
        switch (v.getId())
        {
            case R.id.right_text:
                Utils.closeInputMethod(this, searchEdit);
                finish();
                break;
        }
    }

    public void search(String key)
    {
        // Empty text (callers trim it first) hides the results container; a search shows it again.
        if (TextUtils.isEmpty(key))
        {
            fragmentContainer.setVisibility(View.GONE);
            return;
        }
        fragmentContainer.setVisibility(View.VISIBLE);
        // The query goes to the fragment for the current page; the book search also passes a
        // second argument of 0.
        if (mViewPager.getCurrentItem() == SEARCH_BOOK)
        {
            mSearchBookFragment.search(key, 0);
        }
        else if (SEARCH_USER == mViewPager.getCurrentItem())
        {
            mSearchUserFragment.search(key);
        }
    }
}
