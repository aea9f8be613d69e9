/*
 * Binds the third-party login fragment's nickname label, nickname input, register button and
 * avatar image from its layout for ButterKnife, after the base fragment's bindings. Binding calls
 * the parent first and fails through findRequiredView if any id is missing. Unbind calls the
 * parent first and then nulls all four fields.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class ThirdPartyLoginFragment$$ViewBinder<T extends ThirdPartyLoginFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mNicknameTv'");
    target.mNicknameTv = finder.castView(view, R.id.tv_nickname, "field 'mNicknameTv'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'mNicknameEt'");
    target.mNicknameEt = finder.castView(view, R.id.et_nickname, "field 'mNicknameEt'");
    view = finder.findRequiredView(source, R.id.btn_regiest, "field 'mRegiestBtn'");
    target.mRegiestBtn = finder.castView(view, R.id.btn_regiest, "field 'mRegiestBtn'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.iv_avatar, "field 'mAvatarIv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mNicknameTv = null;
    target.mNicknameEt = null;
    target.mRegiestBtn = null;
    target.mAvatarIv = null;
  }
}
