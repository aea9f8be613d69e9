package me.syririx.widget.likebutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.syririx.R;

/**
 * A toggle shown as an icon (a star by default): a tap flips its state, swaps the icon, gives it a
 * short bounce and tells the OnLikeListener, liked() or unLiked(). setLiked() sets the state
 * without telling the listener, so a caller can put the button back after a failed request.
 * The package's IconType and OnLikeListener are those of the LikeButton library (jd-alexander),
 * which no registry here serves.
 */
public class LikeButton extends FrameLayout implements View.OnClickListener {
    private final ImageView icon;
    private Drawable likeDrawable;
    private Drawable unLikeDrawable;
    private OnLikeListener likeListener;
    private boolean isChecked;
    private boolean isEnabled = true;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setIcon(IconType.Star);
        setOnClickListener(this);
    }

    /** Picks the pair of icons (liked, not liked) for a kind of icon. */
    public void setIcon(IconType iconType) {
        int on;
        int off;
        switch (iconType) {
            case Heart:
                on = R.drawable.old_w6_heart_on;
                off = R.drawable.old_w6_heart_off;
                break;
            case Thumb:
                on = R.drawable.old_w6_thumb_on;
                off = R.drawable.old_w6_thumb_off;
                break;
            default:
                on = R.drawable.old_w6_star_on;
                off = R.drawable.old_w6_star_off;
                break;
        }
        likeDrawable = ContextCompat.getDrawable(getContext(), on);
        unLikeDrawable = ContextCompat.getDrawable(getContext(), off);
        showState();
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    /** Sets the state and its icon; the listener is not told. */
    public void setLiked(Boolean status) {
        isChecked = status != null && status;
        showState();
    }

    public boolean isLiked() {
        return isChecked;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        isEnabled = enabled;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled) {
            return;
        }
        isChecked = !isChecked;
        showState();
        if (isChecked) {
            icon.setScaleX(0.2f);
            icon.setScaleY(0.2f);
            icon.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
        }
        if (likeListener != null) {
            if (isChecked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    private void showState() {
        icon.setImageDrawable(isChecked ? likeDrawable : unLikeDrawable);
        setSelected(isChecked);
    }
}
