/*
 * Shows a confirm-style dialog with an optional title, a content message and up to two text
 * buttons, animating its content frame in when shown and out before it closes. The builder-style
 * setters only store values in fields. onCreate inflates the layout and copies those values into
 * the views once, so they must be set before the dialog is first shown. dismiss runs the dismiss
 * animation, and that animation's end listener posts the real Dialog dismissal. Button clicks go
 * to the registered listeners, which decide whether the dialog closes.
 */
package me.syririx.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.syririx.R;

public class SimpleDialog extends Dialog implements View.OnClickListener {
    
    /**
     * This is the window's content frame, found in onCreate. It stays null until then, and while
     * it is null dismiss closes at once with no animation.
     */
    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private TextView positiveButton;
    private TextView negativeButton;
    private LinearLayout dividerLayout;
    
    private AnimationSet showAnimation;
    private AnimationSet dismissAnimation;
    
    private OnPositiveClickListener positiveListener;
    private OnNegativeClickListener negativeListener;
    
    private CharSequence contentText;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private String titleText;
    private boolean animateEnabled = true;
    
    private int positiveVisibility = View.VISIBLE;
    private int negativeVisibility = View.VISIBLE;
    private int dividerVisibility = View.VISIBLE;
    /**
     * The title stays hidden unless setTitleVisibility is called, even when title text has been
     * set.
     */
    private int titleVisibility = View.GONE;
    
    private int contentGravity = Gravity.CENTER;
    
    public SimpleDialog(Context context) {
        this(context, 0);
    }
    
    public SimpleDialog(Context context, int theme) {
        super(context, R.style.SimpleDialog);
        initAnimations();
    }
    
    private void dismissNow() {
        // calling this class's dismiss would start the dismiss animation again
        super.dismiss();
    }
    
    /**
     * Builds the default show and dismiss animations, then attaches the listener that finishes
     * dismissal when the dismiss animation ends.
     */
    private void initAnimations() {
        showAnimation = DialogAnimations.createShowAnimation(getContext());
        dismissAnimation = DialogAnimations.createDismissAnimation(getContext());
        bindAnimationListener();
    }
    
    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decor = View.inflate(getContext(), R.layout.layout_simple_dialog, null);
        setContentView(decor);
        // Both animations run on the window's content frame rather than on the inflated layout.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        
        dividerLayout = (LinearLayout) decor.findViewById(R.id.divider_verticle);
        titleView = (TextView) decor.findViewById(R.id.tvTitle);
        contentView = (TextView) decor.findViewById(R.id.tvContent);
        positiveButton = (TextView) decor.findViewById(R.id.btnPositive);
        negativeButton = (TextView) decor.findViewById(R.id.btnNegative);
        
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        
        titleView.setText(titleText);
        contentView.setGravity(contentGravity);
        contentView.setText(contentText);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        
        dividerLayout.setVisibility(dividerVisibility);
        positiveButton.setVisibility(positiveVisibility);
        negativeButton.setVisibility(negativeVisibility);
        titleView.setVisibility(titleVisibility);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so rootView is already set when the show animation starts
        // here.
        playShowAnimation(animateEnabled);
    }
    
    @Override
    public void dismiss() {
        // With animation on and the views created, the dialog stays open until the dismiss
        // animation ends; otherwise it closes immediately.
        dismissAnimated(animateEnabled);
    }
    
    private void playShowAnimation(boolean anim) {
        if (anim) {
            rootView.startAnimation(showAnimation);
        }
    }
    
    private void dismissAnimated(boolean anim) {
        if (anim && rootView != null) {
            rootView.startAnimation(dismissAnimation);
        } else {
            super.dismiss();
        }
    }
    
    private void bindAnimationListener() {
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting queues the real dismissal on the view's message queue, so it runs after
                // this animation callback has returned rather than inside it.
                rootView.post(new Runnable() {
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
    public void onClick(View view) {
        // A click on either button does not close the dialog by itself, and a button with a null
        // listener does nothing.
        int id = view.getId();
        if (R.id.btnPositive == id) {
            if (positiveListener != null) {
                positiveListener.onClick(this);
            }
        } else if (R.id.btnNegative == id) {
            if (negativeListener != null) {
                negativeListener.onClick(this);
            }
        }
    }
    
    public SimpleDialog setAnimateEnabled(boolean animateEnabled) {
        this.animateEnabled = animateEnabled;
        return this;
    }
    
    public SimpleDialog setShowAnimation(AnimationSet showAnimation) {
        // The new set is only used from the next onStart onward; it needs no listener because
        // nothing waits for the show animation to end.
        this.showAnimation = showAnimation;
        return this;
    }
    
    public SimpleDialog setDismissAnimation(AnimationSet dismissAnimation) {
        this.dismissAnimation = dismissAnimation;
        // The new animation must carry the same end listener, or dismiss would play it and the
        // dialog would never actually close.
        bindAnimationListener();
        return this;
    }
    
    public SimpleDialog setPositiveButton(CharSequence text, OnPositiveClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }
    
    public SimpleDialog setPositiveButton(int textId, OnPositiveClickListener listener) {
        return setPositiveButton(getContext().getText(textId), listener);
    }
    
    public SimpleDialog setNegativeButton(CharSequence text, OnNegativeClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }
    
    public SimpleDialog setNegativeButton(int textId, OnNegativeClickListener listener) {
        return setNegativeButton(getContext().getText(textId), listener);
    }
    
    public SimpleDialog setContentText(CharSequence text) {
        this.contentText = text;
        return this;
    }
    
    public SimpleDialog setContentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }
    
    public SimpleDialog setContentFromResource(int textId) {
        return setContentText(getContext().getText(textId));
    }
    
    public SimpleDialog setTitleText(String title) {
        this.titleText = title;
        return this;
    }
    
    public CharSequence getContentText() {
        return contentText;
    }
    
    public CharSequence getPositiveText() {
        return positiveText;
    }
    
    public CharSequence getNegativeText() {
        return negativeText;
    }
    
    public SimpleDialog setNegativeButtonVisibility(int visibility) {
        // Both button setters also write the shared divider visibility, so the last call wins. For
        // example, hiding the negative button and then calling
        // setPositiveButtonVisibility(View.VISIBLE) makes the divider visible again beside the
        // single remaining button.
        dividerVisibility = visibility;
        negativeVisibility = visibility;
        
        return this;
    }
    
    public SimpleDialog setPositiveButtonVisibility(int visibility) {
        dividerVisibility = visibility;
        positiveVisibility = visibility;
        
        return this;
    }
    
    public SimpleDialog setTitleVisibility(int visibility) {
        titleVisibility = visibility;
        return this;
    }
    
    public interface OnPositiveClickListener {
        void onClick(SimpleDialog dialog);
    }
    
    public interface OnNegativeClickListener {
        void onClick(SimpleDialog dialog);
    }
}
