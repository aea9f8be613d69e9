/*
 * Looks up the avatar and nickname views by id inside a DiscoverUserHolder's item view, casts them
 * to their field types and stores them in the holder, and clears both fields again in unbind.
 */
package me.syririx.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.CircleImageView;

public class DiscoverUserHolder$$ViewBinder<T extends DiscoverUserHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Fails with the quoted field description in its message when the id is missing from the
    // layout or the view has another type.
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = (CircleImageView) finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.user_nick, "field 'userNick'");
    target.userNick = (TextView) finder.castView(view, R.id.user_nick, "field 'userNick'");
  }

  @Override
  public void unbind(T target) {
    target.userAvatar = null;
    target.userNick = null;
  }
}
