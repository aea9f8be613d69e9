/*
 * Serves two search tabs, books and then users, to a ViewPager, with titles from string resources
 * at the same indices as the fragments. The instantiateItem override writes back whichever
 * fragment FragmentPagerAdapter actually attaches, so the list tracks the live pages.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.ui.fragment.SearchBookFragment;
import me.syririx.ui.fragment.SearchUserFragment;

public class SearchPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public SearchPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        fragments.add(SearchBookFragment.newInstance());
        fragments.add(SearchUserFragment.newInstance());
        titles = new ArrayList<>();
        titles.add(this.context.getString(R.string.search_book));
        titles.add(this.context.getString(R.string.search_user));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore, FragmentPagerAdapter reuses a fragment it finds in the FragmentManager
        // instead of calling getItem. Storing the returned instance keeps the list pointing at the
        // fragment on screen.
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
