/*
 * Binds the single fragment_container field of SelectDigestBookActivity after the parent binder
 * has bound its own fields, and clears that field on unbind. A missing or wrongly typed view fails
 * at bind time.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import me.syririx.R;

@SuppressWarnings("unchecked")
public class SelectDigestBookActivity$$ViewBinder<T extends SelectDigestBookActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    target.fragment_container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_container, "field 'fragment_container'"), R.id.fragment_container, "field 'fragment_container'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.fragment_container = null;
  }
}
