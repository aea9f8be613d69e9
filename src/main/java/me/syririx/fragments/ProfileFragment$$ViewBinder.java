/*
 * Fills the seven view fields of a ProfileFragment from a view tree and clears them again. bind
 * lets the superclass binder run first, then looks up each id with findRequiredView and casts it
 * to the field's declared type. unbind nulls the same fields after the superclass does its own.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.CircleImageView;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The field description passed with each id lets a missing or wrongly typed view be reported
    // by field name rather than by number alone.
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.user_nick, "field 'userNick'");
    target.userNick = finder.castView(view, R.id.user_nick, "field 'userNick'");
    view = finder.findRequiredView(source, R.id.user_desc, "field 'userDesc'");
    target.userDesc = finder.castView(view, R.id.user_desc, "field 'userDesc'");
    view = finder.findRequiredView(source, R.id.user_account_layout, "field 'userAccountLayout'");
    target.userAccountLayout = finder.castView(view, R.id.user_account_layout, "field 'userAccountLayout'");
    view = finder.findRequiredView(source, R.id.user_baseinfo_layout, "field 'userBaseinfoLayout'");
    target.userBaseinfoLayout = finder.castView(view, R.id.user_baseinfo_layout, "field 'userBaseinfoLayout'");
    view = finder.findRequiredView(source, R.id.user_message_layout, "field 'userMessageLayout'");
    target.userMessageLayout = finder.castView(view, R.id.user_message_layout, "field 'userMessageLayout'");
    view = finder.findRequiredView(source, R.id.user_setting_layout, "field 'userSettingLayout'");
    target.userSettingLayout = finder.castView(view, R.id.user_setting_layout, "field 'userSettingLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Each field set in bind is cleared here, so the fragment holds no references to views of a
    // destroyed layout.
    target.userAvatar = null;
    target.userNick = null;
    target.userDesc = null;
    target.userAccountLayout = null;
    target.userBaseinfoLayout = null;
    target.userMessageLayout = null;
    target.userSettingLayout = null;
  }
}
