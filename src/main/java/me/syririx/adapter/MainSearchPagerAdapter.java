/*
 * Supplies the fragments of a two-tab search pager from a list the caller provides, and titles
 * position 0 as book search and position 1 as user search.
 */
package me.syririx.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import me.syririx.R;
import me.syririx.fragments.BaseFragment;
import me.syririx.utils.Utils;

public class MainSearchPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragmentList;

    private static final int SEARCH_BOOK = 0;
    private static final int SEARCH_USER = 1;

    private Context mContext;

    /**
     * Leaves the fragment list and the context null, so getCount reports no pages.
     */
    public MainSearchPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainSearchPagerAdapter(Context context, FragmentManager fm, List<BaseFragment> dataList){
        super(fm);
        this.mContext = context;
        this.mFragmentList = dataList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return Utils.isNullForList(mFragmentList) ? 0 : mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // Any position other than the two constants falls back to the book-search title.
        switch (position){
            case SEARCH_BOOK:
                title = mContext.getString(R.string.search_book);
                break;
            case SEARCH_USER:
                title = mContext.getString(R.string.search_user);
                break;
            default:
                title = mContext.getString(R.string.search_book);
                break;
        }
        return title;
    }

    /**
     * Because super is not called, FragmentPagerAdapter's detach step is skipped, so pages
     * scrolled away keep their fragments attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // viewpager不做销毁操作
    }
}
