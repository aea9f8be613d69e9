/*
 * create keeps the FragmentManager, the chained setters gather layout, dim, outside-tap
 * cancelling, tag and listeners, and show() adds the fragment to that manager under the tag.
 * onCreate restores the layout, dim and cancel values that onSaveInstanceState wrote, onCreateView
 * inflates the layout and hands it to the view listener, and onStart sizes and places the window
 * each time the dialog starts. Setters must run before show() for the first showing to use them.
 */
package me.syririx.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Input bar shown at the bottom of the screen, above the keyboard, as a dialog. The caller gives
 * the layout and wires its views in ViewCreatedListener.
 */
public class EditBarDialog extends DialogFragment {

    /**
     * Bundle keys of the three settings that are written on save and read back on recreation.
     */
    private static final String KEY_LAYOUT_RES = "edit_bar_layout_res";
    private static final String KEY_DIM_AMOUNT = "edit_bar_dim_amount";
    private static final String KEY_CANCEL_OUTSIDE = "edit_bar_cancel_outside";

    /**
     * Set only by create and read only by show().
     */
    private FragmentManager fragmentManager;
    private int layoutRes;
    /**
     * Window dim of 0.2 by default, applied in onStart.
     */
    private float dimAmount = 0.2f;
    private boolean cancelOutside = true;
    private String tag = "EditBarDialog";
    private ViewCreatedListener viewCreatedListener;
    private DismissListener dismissListener;

    /**
     * Gets the inflated layout. Implement either method.
     */
    public interface ViewCreatedListener {
        /**
         * Both defaults are empty, so an implementation may override one or both; onCreateView
         * calls bindView first, then onViewCreated.
         */
        default void bindView(View view) {
        }

        default void onViewCreated(View view) {
        }
    }

    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public static EditBarDialog create(FragmentManager fragmentManager) {
        EditBarDialog dialog = new EditBarDialog();
        dialog.fragmentManager = fragmentManager;
        return dialog;
    }

    /**
     * Same as create.
     */
    public static EditBarDialog newInstance(FragmentManager fragmentManager) {
        return create(fragmentManager);
    }

    public EditBarDialog setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public EditBarDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public EditBarDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public EditBarDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public EditBarDialog setViewListener(ViewCreatedListener listener) {
        viewCreatedListener = listener;
        return this;
    }

    /**
     * This and setOnViewCreatedListener are the same call as setViewListener.
     */
    public EditBarDialog setViewCreatedListener(ViewCreatedListener listener) {
        return setViewListener(listener);
    }

    public EditBarDialog setOnViewCreatedListener(ViewCreatedListener listener) {
        return setViewListener(listener);
    }

    public EditBarDialog setDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * Same as setDismissListener.
     */
    public EditBarDialog setOnDismissListener(DismissListener listener) {
        return setDismissListener(listener);
    }

    /**
     * Shows through the manager given to create, under the tag, which is "EditBarDialog" unless
     * setTag changed it.
     */
    public void show() {
        show(fragmentManager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar; theme 0 keeps the default theme for that
        // style.
        setStyle(STYLE_NO_TITLE, 0);
        // On recreation the saved values replace the defaults; on a first showing the values from
        // the setters stand.
        if (savedInstanceState != null) {
            layoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES);
            dimAmount = savedInstanceState.getFloat(KEY_DIM_AMOUNT);
            cancelOutside = savedInstanceState.getBoolean(KEY_CANCEL_OUTSIDE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs a valid layout from setLayoutRes, since the field is 0 when none was set.
        View view = inflater.inflate(layoutRes, container, false);
        if (viewCreatedListener != null) {
            viewCreatedListener.bindView(view);
            viewCreatedListener.onViewCreated(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Nothing to size when the fragment has no dialog or window.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(cancelOutside);
        Window window = dialog.getWindow();
        // A transparent background leaves only the layout's own background, without the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which keeps the bottom bar
        // above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        // Full width and as tall as the layout, pinned to the bottom edge by the gravity below.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the fragment is recreated.
        outState.putInt(KEY_LAYOUT_RES, layoutRes);
        outState.putFloat(KEY_DIM_AMOUNT, dimAmount);
        outState.putBoolean(KEY_CANCEL_OUTSIDE, cancelOutside);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after DialogFragment's own dismiss handling.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
