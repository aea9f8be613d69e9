/*
 * Backs the user's own-content pager with three fixed tabs: own excerpts, own book comments and a
 * library page. Each fragment is created once in the constructor. The titles list is filled in the
 * same order, so a position from 0 to 2 indexes both lists.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.ui.fragment.AllMineExcerptFragment;
import me.syririx.ui.fragment.BookCommentFragment;
import me.syririx.ui.fragment.LibraryFragment;

public class MinePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<String> titles;
    private ArrayList<BaseFragment> pages;

    public MinePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        pages = new ArrayList<>();
        pages.add(AllMineExcerptFragment.newInstance());
        pages.add(BookCommentFragment.newInstance());
        pages.add(LibraryFragment.newInstance());

        // Title order must match the page order above, because getItem and getPageTitle share one
        // position.
        titles = new ArrayList<>();
        this.titles.add(context.getString(R.string.my_excerpt));
        this.titles.add(context.getString(R.string.my_book_comment));
        this.titles.add(context.getString(R.string.my_document));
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
}
