/*
 * Both public methods build the same scale-and-fade set from create and differ only in direction;
 * the Context argument is not read. Each call returns a new set, so every show and dismiss gets
 * its own animation.
 */
package me.syririx.widget.dialog;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The default show and dismiss animations of SimpleDialog: a short scale and fade in, and the
 * reverse out.
 */
public class DialogAnimations {

    private static final long DURATION_MS = 200;

    public static AnimationSet createShowAnimation(Context context) {
        return create(0.9f, 1f, 0f, 1f);
    }

    public static AnimationSet createDismissAnimation(Context context) {
        return create(1f, 0.9f, 1f, 0f);
    }

    private static AnimationSet create(float fromScale, float toScale, float fromAlpha, float toAlpha) {
        AnimationSet set = new AnimationSet(true);
        // Scales about the view's own centre, 0.5 of its width and height, so the dialog grows and
        // shrinks in place.
        set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        // Set on the whole set, so scale and fade share the same 200 ms.
        set.setDuration(DURATION_MS);
        return set;
    }
}
