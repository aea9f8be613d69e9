/*
 * Builds a two-tab pager for one user's excerpts and book comments, passing the same userId to
 * both fragments. The titles switch between the "my" and "ta" string resources depending on
 * whether the logged-in user is that user, decided once in the constructor.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.ui.fragment.TaBookCommentFragment;
import me.syririx.ui.fragment.TaExcerptFragment;
import me.syririx.util.LoginUtils;

public class TaPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;
    private String userId;

    public TaPagerAdapter(Context context, FragmentManager fm , String userId) {
        super(fm);
        this.userId = userId;
        this.context = context;
        fragments = new ArrayList<>();
        fragments.add(TaExcerptFragment.newInstance(this.userId));
        fragments.add(TaBookCommentFragment.newInstance(this.userId));
        // isLoggedIn is checked first, so getUserId is read only when someone is logged in. The
        // titles are not recomputed if the login state changes later.
        boolean isOwner = LoginUtils.isLoggedIn() && LoginUtils.getUserId().equals(this.userId);
        titles = new ArrayList<>();
        // Title order matches the fragment order above, with excerpts at 0 and book comments at 1.
        titles.add(isOwner ? this.context.getString(R.string.my_excerpt)
                : this.context.getString(R.string.ta_excerpt));
        titles.add(isOwner ? this.context.getString(R.string.my_book_comment)
                : this.context.getString(R.string.ta_book_comment));
    }

    @Override
    public Fragment getItem(int position) {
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
