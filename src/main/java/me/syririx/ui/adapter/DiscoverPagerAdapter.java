/*
 * Supplies three tabbed pages to a ViewPager, building the fragments once in the constructor and
 * reading their titles from string resources in matching order. Position i of the fragment list
 * and of the title list therefore describe the same tab.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.ui.fragment.FineDiscoverFragment;
import me.syririx.ui.fragment.NewestExcerptTabFragment;
import me.syririx.ui.fragment.SubscribeFragment;

public class DiscoverPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Index order here fixes tab order, so any new page needs a title added at the same index, or
     * getPageTitle returns the wrong title or throws.
     */
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public DiscoverPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        fragments.add(FineDiscoverFragment.newInstance());
        fragments.add(SubscribeFragment.newInstance());
        fragments.add(NewestExcerptTabFragment.newInstance());
        titles = new ArrayList<>();
        titles.add(this.context.getString(R.string.fine_discover));
        titles.add(this.context.getString(R.string.my_subscribe));
        titles.add(this.context.getString(R.string.newest_excerpt));
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment already stored for the
        // position.
        return fragments.get(position);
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
