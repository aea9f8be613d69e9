/*
 * Wires BindingAccountActivity's annotated fields and click handlers to views in its layout, after
 * the base binder has done its own binding. bind looks up each view by id through a required
 * lookup that fails if the id is absent. It then either casts the view into the target's field or
 * attaches a debouncing listener that forwards clicks to the matching target method. unbind clears
 * only the four view fields and leaves inherited ones to super.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.syririx.R;

public class BindingAccountActivity$$ViewBinder<T extends BindingAccountActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so inherited fields are bound before this class's own lookups.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mDescTv'");
    // castView checks the found view against the field's declared type, so a widget type change in
    // the layout fails here at bind time rather than later.
    target.mDescTv = finder.castView(view, R.id.tv_desc, "field 'mDescTv'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mNicknameTv'");
    target.mNicknameTv = finder.castView(view, R.id.tv_nickname, "field 'mNicknameTv'");
    view = finder.findRequiredView(source, R.id.mobile_number, "field 'mMobileNumberTv'");
    target.mMobileNumberTv = finder.castView(view, R.id.mobile_number, "field 'mMobileNumberTv'");
    view = finder.findRequiredView(source, R.id.iv_mobile_arrow, "field 'mMobileArrowIv'");
    target.mMobileArrowIv = finder.castView(view, R.id.iv_mobile_arrow, "field 'mMobileArrowIv'");
    // Listeners go on the row containers, not on the text fields bound above;
    // DebouncingOnClickListener ignores a second tap that arrives before the first is handled, so
    // one tap opens one screen.
    view = finder.findRequiredView(source, R.id.ll_bind_phone, "method 'gotoBindPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoBindPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_modify_pwd, "method 'gotoModifyPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoModifyPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_nickname, "method 'gotoModifyNickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoModifyNickname();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bind_social, "method 'gotoBindSocial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoBindSocial();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Listeners set in bind stay on their views; only the field references are released here.
    target.mDescTv = null;
    target.mNicknameTv = null;
    target.mMobileNumberTv = null;
    target.mMobileArrowIv = null;
  }
}
