/*
 * Copies each view of the user center screen into the matching field of a NewUserCenterActivity,
 * and clears those fields again. bind looks up eleven views by resource id, checks their types and
 * assigns them. unbind sets the same eleven fields back to null. bind has to run after the
 * activity's layout is inflated, or the lookups cannot find the views.
 */
package me.syririx.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import me.syririx.R;

public class NewUserCenterActivity$$ViewBinder<T extends me.syririx.activities.NewUserCenterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup fails with the quoted field description if the id is absent from the source, and
     * each cast fails with the same description if the view has another type. An error therefore
     * names the field that did not bind.
     */
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each found view in turn, before it is cast and stored on the target.
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBackIv'");
        target.mBackIv = (ImageView) finder.castView(view, R.id.back, "field 'mBackIv'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitleTv'");
        target.mTitleTv = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.user_avatar, "field 'mAvatarIv'");
        target.mAvatarIv = (ImageView) finder.castView(view, R.id.user_avatar, "field 'mAvatarIv'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
        target.mTabLayout = (SlidingTabLayout) finder.castView(view, R.id.tabs, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.btn_operate, "field 'mOperateBtn'");
        target.mOperateBtn = (Button) finder.castView(view, R.id.btn_operate, "field 'mOperateBtn'");
        view = finder.findRequiredView(source, R.id.tv_follows, "field 'mFollowsTv'");
        target.mFollowsTv = (TextView) finder.castView(view, R.id.tv_follows, "field 'mFollowsTv'");
        view = finder.findRequiredView(source, R.id.tv_followers, "field 'mFollowersTv'");
        target.mFollowersTv = (TextView) finder.castView(view, R.id.tv_followers, "field 'mFollowersTv'");
        view = finder.findRequiredView(source, R.id.ll_follow, "field 'mFollowLayout'");
        target.mFollowLayout = (LinearLayout) finder.castView(view, R.id.ll_follow, "field 'mFollowLayout'");
        view = finder.findRequiredView(source, R.id.ll_followers, "field 'mFollowersLayout'");
        target.mFollowersLayout = (LinearLayout) finder.castView(view, R.id.ll_followers, "field 'mFollowersLayout'");
        view = finder.findRequiredView(source, R.id.user_layout, "field 'mUserLayout'");
        target.mUserLayout = (LinearLayout) finder.castView(view, R.id.user_layout, "field 'mUserLayout'");
    }

    /**
     * Nulls every field that bind filled, so the activity stops holding its views. Each field
     * stays null until bind runs again.
     */
    @Override 
    public void unbind(T target) {
        target.mBackIv = null;
        target.mTitleTv = null;
        target.mAvatarIv = null;
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mOperateBtn = null;
        target.mFollowsTv = null;
        target.mFollowersTv = null;
        target.mFollowLayout = null;
        target.mFollowersLayout = null;
        target.mUserLayout = null;
    }
}
