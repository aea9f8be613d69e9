/*
 * Binds ModifyNicknameActivity's nickname field and routes taps on the confirm button to
 * onModifyNickComplete, after the parent binder has handled the inherited views.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.syririx.R;

public class ModifyNicknameActivity$$ViewBinder<T extends ModifyNicknameActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.nick_edit, "field 'nickEdit'");
        target.nickEdit = finder.castView(view, R.id.nick_edit, "field 'nickEdit'");
        view = finder.findRequiredView(source, R.id.btn_ok, "method 'onModifyNickComplete'");
        // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into a single
        // call, so a quick double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onModifyNickComplete();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the field is cleared; the click listener stays on the button view.
        target.nickEdit = null;
    }
}
