/*
 * Wraps the support BottomSheetDialog so a fixed peek height and window height can be given up
 * front or later. Values set before onCreate are only stored; onCreate sets the created flag and
 * applies both, and setters called after that apply at once. The BottomSheetBehavior is looked up
 * lazily from the window's design_bottom_sheet view and cached, and a callback on it turns a swipe
 * to hidden into a dismissal.
 */
package me.syririx.widget.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import me.syririx.R;

public class ExpandableBottomSheetDialog extends BottomSheetDialog {

    private int height;
    private int peekHeight;
    private boolean created;
    private BottomSheetBehavior behavior;
    private Window window;
    /**
     * On STATE_HIDDEN the dialog is dismissed and the behavior is put back to collapsed, so the
     * next show() does not start from the hidden state.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
            };

    public ExpandableBottomSheetDialog(@NonNull Context context) {
        super(context);
        window = getWindow();
    }

    /**
     * Both sizes are in pixels; they are applied in onCreate, not here.
     */
    public ExpandableBottomSheetDialog(@NonNull Context context, int peekHeight, int height) {
        this(context);
        this.peekHeight = peekHeight;
        this.height = height;
    }

    public ExpandableBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        window = getWindow();
    }

    public ExpandableBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        window = getWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From here on setPeekHeight and setHeight apply their values immediately instead of only
        // storing them.
        created = true;
        applyPeekHeight();
        applyHeight();
        setupBottomSheetCallback();
    }

    public void setPeekHeight(int peekHeightPx) {
        peekHeight = peekHeightPx;
        if (created) {
            applyPeekHeight();
        }
    }

    public void setHeight(int heightPx) {
        height = heightPx;
        if (created) {
            applyHeight();
        }
    }

    public void setHideable(boolean isHideable) { }

    // === internal methods (for dialog) ===

    private void applyPeekHeight() {
        // A value of 0 or less keeps the behavior's own peek height; nothing is applied if the
        // sheet view cannot be found.
        if (peekHeight > 0 && !isGetBehaviorNULL()) {
            behavior.setPeekHeight(peekHeight);
        }
    }

    private void applyHeight() {
        if (height > 0) {
            // Full width, the given height in pixels, pinned to the bottom of the screen; a height
            // of 0 or less keeps the default window layout.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Returns true when no behavior is available; otherwise it caches the behavior as a side
     * effect, so later calls skip the view lookup.
     */
    private boolean isGetBehaviorNULL() {
        if (behavior != null) {
            return false;
        }

        View view = window.findViewById(R.id.design_bottom_sheet);
        if (view == null) {
            return true;
        }

        behavior = BottomSheetBehavior.from(view);
        return false;
    }

    private void setupBottomSheetCallback() {
        if (!isGetBehaviorNULL()){
            behavior.setBottomSheetCallback(bottomSheetCallback);
        }
    }

}
