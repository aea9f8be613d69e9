/*
 * Wires a SearchUserAdapter.ViewHolder to its item layout. The constructor stores the avatar, the
 * subscribe button and four text views in the holder and makes the button call clickSubscribe.
 * unbind clears those fields, detaches that one listener and drops the target.
 */
package me.syririx.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class SearchUserAdapter$ViewHolder_ViewBinding<T extends SearchUserAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View subscribeView;

    @UiThread
    public SearchUserAdapter$ViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mAvatarIv = Utils.b(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
        View view;
        view = Utils.a(source, R.id.btn_subscribe, "field 'mSubscribeBtn' and method 'clickSubscribe'");
        target.mSubscribeBtn = Utils.c(view, R.id.btn_subscribe, "field 'mSubscribeBtn'", Button.class);
        // Kept apart from mSubscribeBtn because unbind nulls the holder's field before it detaches
        // the listener through this reference.
        subscribeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View v) {
                target.clickSubscribe();
            }
        });
        target.mUsernameTv = Utils.b(source, R.id.tv_username, "field 'mUsernameTv'", TextView.class);
        target.mExcerptNumTv = Utils.b(source, R.id.tv_excerpt_num, "field 'mExcerptNumTv'", TextView.class);
        target.mFansNumTv = Utils.b(source, R.id.tv_fans_num, "field 'mFansNumTv'", TextView.class);
        target.mNowReadingTv = Utils.b(source, R.id.tv_now_reading, "field 'mNowReadingTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared only at the end of unbind, so a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAvatarIv = null;
        target.mSubscribeBtn = null;
        target.mUsernameTv = null;
        target.mExcerptNumTv = null;
        target.mFansNumTv = null;
        target.mNowReadingTv = null;

        // The listener refers to the final target, so detaching it releases the holder.
        subscribeView.setOnClickListener(null);
        subscribeView = null;

        this.target = null;
    }
}
