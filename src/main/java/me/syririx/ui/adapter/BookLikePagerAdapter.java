/*
 * Builds one BookLikeFragment page per tag and uses the tag string itself as that page's tab
 * title. Pages and titles are filled in the same loop, so one position indexes both lists.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.syririx.base.BaseFragment;
import me.syririx.ui.fragment.BookLikeFragment;

public class BookLikePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<String> titles;
    private ArrayList<BaseFragment> pages;

    public BookLikePagerAdapter(Context context, FragmentManager fm, @NonNull List<String> tags) {
        super(fm);
        this.context = context;
        pages = new ArrayList<>();
        titles = new ArrayList<>();

        // An empty tag list leaves both lists empty, so getCount returns 0 and the pager has no
        // pages. Tag order sets page order, and a repeated tag produces a repeated page.
        if (tags.size() != 0) {
            for (String tag : tags) {
                pages.add(BookLikeFragment.newInstance(tag));
                titles.add(tag);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Both overloads skip the superclass call. FragmentPagerAdapter would detach the fragment
     * here, so a page scrolled out of the pager's range stays attached instead.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        // no-op: pages are never destroyed
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // no-op: pages are never destroyed
    }
}
