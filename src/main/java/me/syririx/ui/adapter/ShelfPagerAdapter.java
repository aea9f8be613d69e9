/*
 * Presents three shelf tabs, each a ShelfFragment built with a different integer and titled from
 * string resources in the same order. getFragment gives callers the fragment for a tab, and
 * instantiateItem keeps that answer current by storing the instance the pager really attaches.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.base.BaseListFragment;
import me.syririx.ui.fragment.ShelfFragment;

public class ShelfPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<BaseListFragment> fragments;
    private ArrayList<String> titles;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fragment restored by the FragmentManager takes the place of the constructor's
        // instance, so getFragment returns the attached page.
        BaseListFragment fragment = (BaseListFragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    public ShelfPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        // The order pairs with the titles below: position 0 uses argument 3 with want_read,
        // position 1 uses 1 with reading, and position 2 uses 2 with read.
        fragments.add(ShelfFragment.newInstance(3));
        fragments.add(ShelfFragment.newInstance(1));
        fragments.add(ShelfFragment.newInstance(2));
        titles = new ArrayList<>();
        titles.add(this.context.getString(R.string.want_read));
        titles.add(this.context.getString(R.string.reading));
        titles.add(this.context.getString(R.string.read));
    }

    public BaseListFragment getFragment(int position) {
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
