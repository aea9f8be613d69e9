/*
 * Supplies a book detail ViewPager with two fixed pages and a tab title for each. The first page
 * is the book info and the second is that book's excerpts. Both fragments are built once in the
 * constructor and kept in a list, so getItem returns the same instances every time. The titles
 * list is filled in the same order, so position 0 is the detail tab and position 1 the excerpt
 * tab.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.baoyz.treasure.Treasure;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.ui.fragment.BookInfoFragment;
import me.syririx.ui.fragment.ExcerptListFragment;

public class BookDetailPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String bookId;
    private ArrayList<String> titles;
    private ArrayList<BaseFragment> pages;

    /**
     * Calls the full constructor with no profile id and scrollToComment false, which gives the
     * all-excerpts title for the second tab.
     */
    public BookDetailPagerAdapter(Context context, FragmentManager fm, String bookId) {
        this(context, fm, bookId, null, false);
    }

    public BookDetailPagerAdapter(Context context, FragmentManager fm, String bookId, String profileId, boolean scrollToComment) {
        super(fm);
        this.context = context;
        pages = new ArrayList<>();
        pages.add(BookInfoFragment.newInstance(bookId, profileId, scrollToComment));
        pages.add(ExcerptListFragment.newInstance(bookId, profileId));

        this.titles = new ArrayList<>();
        this.titles.add(this.context.getString(R.string.book_detail));
        // A null or empty profile id gives the all-excerpts title. Otherwise the id is compared
        // with the user id stored in preferences: a match picks the own-excerpts title, and any
        // other id picks the other-person title.
        if (TextUtils.isEmpty(profileId)) {
            this.titles.add(this.context.getString(R.string.all_excerpt));
        } else {
            this.titles.add(profileId.equals(Treasure.get(App.getInstance(), UserPrefs.class).getUserId()) ? this.context.getString(R.string.my_excerpt) : this.context.getString(R.string.ta_excerpt));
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
}
