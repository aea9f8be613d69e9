/*
 * Connects NewProfileFragment's view fields to the views of its inflated layout, and later lets go
 * of them. bind first lets the parent binder fill the inherited fields. It then looks up each of
 * the eighteen fields by resource id and casts the view to the field's type. unbind runs in the
 * same order: the parent clears its fields first, then each of the same fields is set back to
 * null.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

/**
 * T is bounded by the fragment so bind and unbind can assign its package-private fields directly.
 * This works only because the binder lives in the same package as the fragment.
 */
public class NewProfileFragment$$ViewBinder<T extends me.syririx.fragments.NewProfileFragment>
        extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
    /**
     * source is the object searched for views, and finder decides how that search is done. The
     * fragment's fields hold real views only between this call and unbind.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target,
            Object source) {
        // The parent binds first, so the fields the fragment inherits are ready before its own
        // fields are assigned.
        super.bind(finder, target, source);

        // A single local is reused for every lookup. Each view is held in it only until it is cast
        // and stored in its field.
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the quoted
        // text names the field in that failure. So after bind returns, every field listed here is
        // non-null.
        view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
        // castView converts the found view to the declared type of the receiving field, here
        // ImageView. A layout view of another type fails with the same field description.
        target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
        view = finder.findRequiredView(source, R.id.user_nick, "field 'userNick'");
        target.userNick = finder.castView(view, R.id.user_nick, "field 'userNick'");
        view = finder.findRequiredView(source, R.id.user_desc, "field 'userDesc'");
        target.userDesc = finder.castView(view, R.id.user_desc, "field 'userDesc'");
        view = finder.findRequiredView(source, R.id.tv_credits, "field 'tv_credits'");
        target.tv_credits = finder.castView(view, R.id.tv_credits, "field 'tv_credits'");
        view = finder.findRequiredView(source, R.id.iv_notice_num, "field 'iv_notice_num'");
        target.iv_notice_num = finder.castView(view, R.id.iv_notice_num, "field 'iv_notice_num'");
        // Ids and field names need not match. Here ll_follow feeds mFollowLayout and ll_followers
        // feeds mFollowersLayout, and each description string follows the field name.
        view = finder.findRequiredView(source, R.id.ll_follow, "field 'mFollowLayout'");
        target.mFollowLayout = finder.castView(view, R.id.ll_follow, "field 'mFollowLayout'");
        view = finder.findRequiredView(source, R.id.ll_followers, "field 'mFollowersLayout'");
        target.mFollowersLayout = finder.castView(view, R.id.ll_followers, "field 'mFollowersLayout'");
        view = finder.findRequiredView(source, R.id.tv_follows, "field 'mFollowsTv'");
        target.mFollowsTv = finder.castView(view, R.id.tv_follows, "field 'mFollowsTv'");
        view = finder.findRequiredView(source, R.id.tv_followers, "field 'mFollowersTv'");
        target.mFollowersTv = finder.castView(view, R.id.tv_followers, "field 'mFollowersTv'");
        view = finder.findRequiredView(source, R.id.user_credit_layout, "field 'userCreaditLayout'");
        target.userCreaditLayout = finder.castView(view, R.id.user_credit_layout, "field 'userCreaditLayout'");
        view = finder.findRequiredView(source, R.id.user_baseinfo_layout, "field 'userBaseinfoLayout'");
        target.userBaseinfoLayout = finder.castView(view, R.id.user_baseinfo_layout, "field 'userBaseinfoLayout'");
        view = finder.findRequiredView(source, R.id.user_message_layout, "field 'userMessageLayout'");
        target.userMessageLayout = finder.castView(view, R.id.user_message_layout, "field 'userMessageLayout'");
        view = finder.findRequiredView(source, R.id.wenku_layout, "field 'wenkuLayout'");
        target.wenkuLayout = finder.castView(view, R.id.wenku_layout, "field 'wenkuLayout'");
        view = finder.findRequiredView(source, R.id.user_about_us_layout, "field 'userAboutUsLayout'");
        target.userAboutUsLayout = finder.castView(view, R.id.user_about_us_layout, "field 'userAboutUsLayout'");
        view = finder.findRequiredView(source, R.id.user_feedback_layout, "field 'userFeedbackLayout'");
        target.userFeedbackLayout = finder.castView(view, R.id.user_feedback_layout, "field 'userFeedbackLayout'");
        view = finder.findRequiredView(source, R.id.user_logout_layout, "field 'userLogoutLayout'");
        target.userLogoutLayout = finder.castView(view, R.id.user_logout_layout, "field 'userLogoutLayout'");
        view = finder.findRequiredView(source, R.id.user_update_layout, "field 'userUpdateLayout'");
        target.userUpdateLayout = finder.castView(view, R.id.user_update_layout, "field 'userUpdateLayout'");
        view = finder.findRequiredView(source, R.id.ll_bind_account, "field 'bindAccountLayout'");
        target.bindAccountLayout = finder.castView(view, R.id.ll_bind_account, "field 'bindAccountLayout'");
    }

    /**
     * After this runs, every field below reads null. Fragment callbacks that arrive after the view
     * is gone must therefore check the fields before use.
     */
    @Override public void unbind(T target) {
        // The parent clears its fields before this class clears its own, matching the order used
        // in bind.
        super.unbind(target);

        // Nulling each reference means the fragment no longer holds its destroyed view tree.
        target.userAvatar = null;
        target.userNick = null;
        target.userDesc = null;
        target.tv_credits = null;
        target.iv_notice_num = null;
        target.mFollowLayout = null;
        target.mFollowersLayout = null;
        target.mFollowsTv = null;
        target.mFollowersTv = null;
        target.userCreaditLayout = null;
        target.userBaseinfoLayout = null;
        target.userMessageLayout = null;
        target.wenkuLayout = null;
        target.userAboutUsLayout = null;
        target.userFeedbackLayout = null;
        target.userLogoutLayout = null;
        target.userUpdateLayout = null;
        target.bindAccountLayout = null;
    }
}
