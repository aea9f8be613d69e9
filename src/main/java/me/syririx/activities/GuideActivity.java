/*
 * Full-screen first-run guide that shows four image pages in a ViewPager. It listens on the
 * default EventBus for a jump intent that ends the guide. When that intent arrives, it records
 * that the guide was seen along with the current version code. It then opens the main screen for a
 * logged-in user, or the login screen otherwise, and finishes itself.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.db.PersistenceUtils;
import me.syririx.fragments.GuideFragment;
import me.syririx.utils.Utils;

public class GuideActivity extends AppCompatActivity
{
    @Bind(R.id.view_pager)
    ViewPager                       mViewPager;

    private List<Integer>           mImageList;
    private List<GuideFragment>     mFragmentList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏
        setContentView(R.layout.activity_guide);
        // Registration here is paired with unregister in onDestroy, so no events are delivered
        // after the activity is destroyed.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        mImageList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mImageList.add(R.mipmap.guide_1);
        mImageList.add(R.mipmap.guide_2);
        mImageList.add(R.mipmap.guide_3);
        mImageList.add(R.mipmap.guide_4);

        mFragmentList.add(GuideFragment.newInstance(0, mImageList.get(0)));
        mFragmentList.add(GuideFragment.newInstance(1, mImageList.get(1)));
        mFragmentList.add(GuideFragment.newInstance(2, mImageList.get(2)));
        mFragmentList.add(GuideFragment.newInstance(3, mImageList.get(3)));

        // The pager gets its pages from GuideAdapter, which builds them from mImageList.
        GuideAdapter adapter = new GuideAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private class GuideAdapter extends FragmentPagerAdapter
    {
        public GuideAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Each page is built from its position and matching image id, so the page count and
            // order follow mImageList (four entries).
            return GuideFragment.newInstance(position, mImageList.get(position));
        }

        @Override
        public int getCount()
        {
            return mImageList.size();
        }

        /**
         * Both overrides are left empty, so the base adapter's detach is skipped and a page stays
         * attached once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {

        }

        /**
         * Remove a page added by this adapter.
         */
        @Override
        public void destroyItem(View container, int position, Object object)
        {

        }
    }

    public void onEventMainThread(Intent intent)
    {
        if ("me.syririx.guide.jump".equals(intent.getAction()))
        {
            // Failures while saving the guide flag or version are swallowed; the finally block
            // still leaves the guide.
            try
            {
                PersistenceUtils.setGuideConfig(true);
                PersistenceUtils.setVersion(Utils.getVersionCode(this));
            }
            catch (Exception e)
            {

            }
            finally
            {
                // The destination depends on the stored login state. The login screen gets the
                // login_enter_main extra set to true.
                if (PersistenceUtils.isLogin())
                {
                    startActivity(new Intent(GuideActivity.this, NewMainActivity.class));
                }
                else
                {
                    Intent it = new Intent(GuideActivity.this, NewLoginActivity.class);
                    it.putExtra("me.syririx.argument.login_enter_main", true);
                    startActivity(it);
                }
                GuideActivity.this.finish();
                System.gc();
            }
        }
    }
}
