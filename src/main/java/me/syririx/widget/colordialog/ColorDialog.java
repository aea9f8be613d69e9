/*
 * A dialog whose texts, colours and listeners live in fields. Each setter stores its value and
 * calls refreshViews, which copies every field into the views once onCreate has found them. When
 * animation is enabled, onStart plays the show animation on the content root. dismiss instead
 * plays the dismiss animation, and the end of that animation calls dismissNow, which performs the
 * real Dialog.dismiss.
 */
package me.syririx.widget.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import me.syririx.R;
import me.syririx.widget.dialog.DialogAnimations;

/**
 * A confirm dialog with a coloured title band, a message and two buttons (negative left, positive
 * right). Setters may be called before or after show(); the views follow the last value set.
 * A button click only calls its listener: the listener dismisses the dialog itself.
 */
public class ColorDialog extends Dialog implements View.OnClickListener {

    private View mRootView;
    private View mTitleLayout;
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mPositiveBtn;
    private TextView mNegativeBtn;
    private View mButtonDivider;

    private CharSequence mTitle;
    private CharSequence mContentText;
    private CharSequence mPositiveText;
    private CharSequence mNegativeText;
    /**
     * Both colours default to resource values in the constructor until a setter overrides them.
     */
    private int mColor;
    private int mContentTextColor;
    /**
     * Only ever set to true; no method here shows the title band again.
     */
    private boolean mTitleHidden;
    private boolean mAnimationEnable;
    /**
     * True from the start of the dismiss animation until dismissNow or the next onStart.
     */
    private boolean mDismissing;

    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;

    /**
     * Built once for each dialog and reused on every show and dismiss.
     */
    private final AnimationSet mShowAnimation;
    private final AnimationSet mDismissAnimation;

    public ColorDialog(Context context) {
        super(context, R.style.SimpleDialog);
        mColor = context.getResources().getColor(R.color.old_g6_dialog_header);
        mContentTextColor = context.getResources().getColor(R.color.old_g6_dialog_text);
        mShowAnimation = DialogAnimations.createShowAnimation(context);
        mDismissAnimation = DialogAnimations.createDismissAnimation(context);
        // Without this listener the dismiss animation would play but the window would stay open.
        mDismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so the window goes away after this callback has returned.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissNow();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = View.inflate(getContext(), R.layout.old_g6_color_dialog, null);
        setContentView(content);
        // The window's content frame holds the inflated layout, so the animations move the whole
        // dialog body. It stays null before onCreate, which sends dismiss straight to dismissNow.
        mRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleLayout = content.findViewById(R.id.old_g6_dialog_title_layout);
        mTitleTv = (TextView) content.findViewById(R.id.old_g6_dialog_title);
        mContentTv = (TextView) content.findViewById(R.id.old_g6_dialog_content);
        mPositiveBtn = (TextView) content.findViewById(R.id.old_g6_dialog_positive);
        mNegativeBtn = (TextView) content.findViewById(R.id.old_g6_dialog_negative);
        mButtonDivider = content.findViewById(R.id.old_g6_dialog_button_divider);
        mPositiveBtn.setOnClickListener(this);
        mNegativeBtn.setOnClickListener(this);
        // Applies any values that were set before the dialog was created.
        refreshViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every start, so a dialog shown again can run its dismiss animation again.
        mDismissing = false;
        if (mAnimationEnable) {
            mRootView.startAnimation(mShowAnimation);
        }
    }

    /** Fills the views from the values set so far; does nothing before the dialog is created. */
    private void refreshViews() {
        // mContentTv stands for all the view fields, since onCreate sets them together.
        if (mContentTv == null) {
            return;
        }
        mTitleLayout.setBackgroundColor(mColor);
        mTitleTv.setText(mTitle);
        // The band is hidden after hideTitleLayout or when the title is null or empty.
        mTitleLayout.setVisibility(mTitleHidden || TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mContentTv.setText(mContentText);
        mContentTv.setTextColor(mContentTextColor);
        mContentTv.setVisibility(TextUtils.isEmpty(mContentText) ? View.GONE : View.VISIBLE);
        mPositiveBtn.setText(mPositiveText);
        // A button shows when it has a listener or text. For example, setPositiveListener("OK",
        // null) shows a button whose click does nothing, while setPositiveListener(null, l) shows
        // a button with no text.
        mPositiveBtn.setVisibility(mPositiveListener == null && mPositiveText == null ? View.GONE : View.VISIBLE);
        mNegativeBtn.setText(mNegativeText);
        mNegativeBtn.setVisibility(mNegativeListener == null && mNegativeText == null ? View.GONE : View.VISIBLE);
        boolean both = mPositiveBtn.getVisibility() == View.VISIBLE && mNegativeBtn.getVisibility() == View.VISIBLE;
        // The divider appears only between two visible buttons.
        mButtonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mPositiveBtn) {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(this);
            }
        } else if (v == mNegativeBtn) {
            if (mNegativeListener != null) {
                mNegativeListener.onClick(this);
            }
        }
    }

    @Override
    public void dismiss() {
        // The animated path needs animation enabled, the dialog created and the dialog showing.
        // Otherwise, for example when dismiss is called before show, the dialog closes at once.
        if (mAnimationEnable && mRootView != null && isShowing()) {
            // A second dismiss while the animation runs is ignored.
            if (!mDismissing) {
                mDismissing = true;
                mRootView.startAnimation(mDismissAnimation);
            }
        } else {
            dismissNow();
        }
    }

    /**
     * Calls Dialog.dismiss directly, skipping the animated override above.
     */
    private void dismissNow() {
        mDismissing = false;
        super.dismiss();
    }

    public ColorDialog setAnimationEnable(boolean enable) {
        mAnimationEnable = enable;
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        refreshViews();
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource and goes through setTitle(CharSequence), so the field and the
        // views both update.
        setTitle(getContext().getText(titleId));
    }

    public ColorDialog setContentText(CharSequence text) {
        mContentText = text;
        refreshViews();
        return this;
    }

    public ColorDialog setContentTextColor(int color) {
        mContentTextColor = color;
        refreshViews();
        return this;
    }

    /** The colour of the title band. */
    public ColorDialog setColor(int color) {
        mColor = color;
        refreshViews();
        return this;
    }

    public ColorDialog hideTitleLayout() {
        mTitleHidden = true;
        refreshViews();
        return this;
    }

    /**
     * Either argument may be null; refreshViews hides the button only when both are null.
     */
    public ColorDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        refreshViews();
        return this;
    }

    public ColorDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        refreshViews();
        return this;
    }

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }
}
