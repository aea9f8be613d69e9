/*
 * Fills the six view fields of a MoreUserHolder by looking each id up in the item view and casting
 * it to the field's type: avatar, name, clickable layout, description, points and digest count.
 * unbind nulls all six, so the holder no longer references the views.
 */
package me.syririx.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.CircleImageView;

public class MoreUserHolder$$ViewBinder<T extends MoreUserHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each required lookup fails with the quoted field description when the id is not in the
    // layout or the cast does not match.
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = (CircleImageView) finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_layout, "field 'userLayout'");
    target.userLayout = (RelativeLayout) finder.castView(view, R.id.user_layout, "field 'userLayout'");
    view = finder.findRequiredView(source, R.id.user_desc, "field 'userDesc'");
    target.userDesc = (TextView) finder.castView(view, R.id.user_desc, "field 'userDesc'");
    view = finder.findRequiredView(source, R.id.user_points, "field 'userPoints'");
    target.userPoints = (TextView) finder.castView(view, R.id.user_points, "field 'userPoints'");
    view = finder.findRequiredView(source, R.id.user_digests, "field 'userDigests'");
    target.userDigests = (TextView) finder.castView(view, R.id.user_digests, "field 'userDigests'");
  }

  @Override
  public void unbind(T target) {
    target.userAvatar = null;
    target.userName = null;
    target.userLayout = null;
    target.userDesc = null;
    target.userPoints = null;
    target.userDigests = null;
  }
}
