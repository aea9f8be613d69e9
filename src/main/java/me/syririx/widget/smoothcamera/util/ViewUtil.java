/*
 * Wraps a DialogHelper built for one Activity and forwards toast and progress-dialog calls to it.
 */
package me.syririx.widget.smoothcamera.util;

import android.app.Activity;

import me.syririx.widget.smoothcamera.view.DialogHelper;

public final class ViewUtil {
    private Activity mActivity;
    private DialogHelper mDialogHelper;

    public ViewUtil(Activity mActivity) {
        super();
        this.mActivity = mActivity;
        // Built once per ViewUtil, so a later dismiss reaches the same helper that showed the
        // dialog.
        mDialogHelper = new DialogHelper(mActivity);

    }

    public void toast(String message, int duration) {
        mDialogHelper.toast(message, duration);
    }

    public void showProgressDialog(String message) {
        mDialogHelper.showProgressDialog(message);
    }

    public void dismissProgressDialog() {
        mDialogHelper.dismissProgressDialog();
    }
}
