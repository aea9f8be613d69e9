/*
 * Connects RegisterFragment's fields and click handling to its inflated layout, and later
 * disconnects them. The constructor looks up each required view in the source view and stores the
 * typed ones in the fragment's fields. It routes clicks from four views to the fragment's single
 * onViewClicked method and keeps those four views in its own fields. unbind reverses this: it
 * nulls the fragment's fields, detaches the listeners and clears target, so a second call throws.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

/**
 * Generic over T so the same binding code works for any RegisterFragment subclass. target is
 * non-null from construction until unbind runs.
 */
public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
    protected T target;

    /**
     * Views that received click listeners here. They are held only so unbind can detach those
     * listeners, because the fragment keeps no field for the close, register and login views.
     */
    private View verifyCodeView;
    private View closeView;
    private View registerView;
    private View loginView;

    @UiThread
    public RegisterFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mAccountEt = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mAccountEt'", EditText.class);
        target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mMobileEt'", EditText.class);
        target.mCaptchaEt = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'mCaptchaEt'", EditText.class);
        // The verify-code view is both stored as mVerifyCodeTv and given a click handler, so it is
        // looked up once and then cast to TextView. findRequiredView fails at bind time if the id
        // is missing from the layout.
        View view1 = Utils.findRequiredView(source, R.id.verify_code_button, "field 'mVerifyCodeTv' and method 'onViewClicked'");
        target.mVerifyCodeTv = Utils.castView(view1, R.id.verify_code_button, "field 'mVerifyCodeTv'", TextView.class);
        verifyCodeView = view1;
        // Every bound view sends its clicks to the same onViewClicked, so that method must tell
        // them apart by the view it receives. The debouncing listener drops rapid repeat clicks
        // before they reach doClick.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", EditText.class);
        // The close, register and login views are only click sources, so they are found without a
        // type cast and no fragment field is set for them.
        View view2 = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        closeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
        registerView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
        loginView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, so a second call throws IllegalStateException
        // instead of clearing anything twice.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mAccountEt = null;
        target.mMobileEt = null;
        target.mCaptchaEt = null;
        target.mVerifyCodeTv = null;
        target.mPasswordEt = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // hold the fragment through the anonymous listeners.
        verifyCodeView.setOnClickListener(null);
        verifyCodeView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        loginView.setOnClickListener(null);
        loginView = null;

        this.target = null;
    }
}
