/*
 * Supplies one banner fragment per recommendation to a ViewPager. The page count equals the list
 * size, and getItem wraps the position with modulo: position 5 with 3 items gives item 2.
 */
package me.syririx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import me.syririx.bean.Recommend;
import me.syririx.fragments.RecommendBannerFragment;

public class BannerPagerAdapter extends FragmentPagerAdapter {
    private List<Recommend> mDataList;

    public BannerPagerAdapter(FragmentManager fm, List<Recommend> dataList) {
        super(fm);
        this.mDataList = dataList;
    }

    @Override
    public Fragment getItem(int position) {
        return RecommendBannerFragment.newInstance(mDataList.get(position % mDataList.size()));
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }
}
