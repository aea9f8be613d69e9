/*
 * Connects ProfileFragment's view fields and click handlers to a given view tree and later
 * disconnects them. The constructor looks up each required view by id and casts it into the
 * matching field of the target. It attaches a debouncing click listener to each clickable view;
 * the listener forwards to the target's onClick(View), or to onClick() for the toolbar back
 * button. Each clickable view is also kept in a private field so unbind can remove its listener.
 * unbind then nulls both the target's fields and its own, and may be called only once.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null and treats that null as the sign that the
     * bindings are already gone.
     */
    protected T target;

    /**
     * Clicked views are kept only so unbind can detach their listeners; iv_avatar is both a target
     * field and a click source.
     */
    private View avatarView;
    private View toolbarLeftView;
    private View collectView;
    private View subscribeView;
    private View fansView;
    private View creditsView;
    private View settingsView;
    private View bindView;
    private View messageView;
    private View shareAppView;
    private View aboutUsView;
    private View feedbackView;
    private View checkUpdateView;
    private View logoutView;

    /**
     * Annotated for the UI thread because it reads views and sets listeners on them.
     */
    @UiThread
    public ProfileFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is missing from the
        // layout, naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onClick'");
        target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
        avatarView = view;
        // The debouncing listener filters rapid repeated clicks before they reach the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        // Views with no click handler are found and cast in one call and are not kept here, since
        // unbind has no listener to remove from them.
        target.mTopBgIv = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'mTopBgIv'", ImageView.class);
        target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mLeftIv'", ImageView.class);
        target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title,
                "field 'mToolbarTitleTv'", TextView.class);
        target.mCollectNumTv = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'mCollectNumTv'",
                TextView.class);
        target.mSubscribeNumTv = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_num,
                "field 'mSubscribeNumTv'", TextView.class);
        target.mFansNumTv = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mFansNumTv'",
                TextView.class);
        target.mRedPointIv = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'mRedPointIv'",
                ImageView.class);
        target.mCreditsTv = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'mCreditsTv'",
                TextView.class);
        // The toolbar back button maps to the no-argument onClick, which finishes the host
        // activity.
        view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onClick'");
        toolbarLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick();
            }
        });
        // The remaining rows all forward the clicked view to onClick(View), which switches on its
        // id; an id without a matching case there falls into the default branch and the click does
        // nothing.
        view = Utils.findRequiredView(source, R.id.ll_collect, "method 'onClick'");
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_subscribe, "method 'onClick'");
        subscribeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onClick'");
        fansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_credits, "method 'onClick'");
        creditsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_settings, "method 'onClick'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bind, "method 'onClick'");
        bindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_message, "method 'onClick'");
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_share_app, "method 'onClick'");
        shareAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onClick'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_check_update, "method 'onClick'");
        checkUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_logout, "method 'onClick'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and throws, so callers must unbind exactly once.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the fragment from holding views after its layout is released.
        target.mAvatarIv = null;
        target.mTopBgIv = null;
        target.mLeftIv = null;
        target.mToolbarTitleTv = null;
        target.mCollectNumTv = null;
        target.mSubscribeNumTv = null;
        target.mFansNumTv = null;
        target.mRedPointIv = null;
        target.mCreditsTv = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // call back into the fragment.
        avatarView.setOnClickListener(null);
        avatarView = null;
        toolbarLeftView.setOnClickListener(null);
        toolbarLeftView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        subscribeView.setOnClickListener(null);
        subscribeView = null;
        fansView.setOnClickListener(null);
        fansView = null;
        creditsView.setOnClickListener(null);
        creditsView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
        bindView.setOnClickListener(null);
        bindView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        shareAppView.setOnClickListener(null);
        shareAppView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        checkUpdateView.setOnClickListener(null);
        checkUpdateView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;

        // Cleared last, which marks the bindings as gone for any later unbind call.
        this.target = null;
    }
}
