package me.syririx.widget.smoothcamera.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Toasts and one progress dialog for a camera screen. Nothing is shown once the screen is
 * finishing.
 */
public class DialogHelper {

    private final Activity mActivity;
    private ProgressDialog mProgressDialog;

    public DialogHelper(Activity activity) {
        mActivity = activity;
    }

    public void toast(String message, int duration) {
        if (mActivity.isFinishing()) {
            return;
        }
        Toast.makeText(mActivity, message, duration).show();
    }

    /** Shows the dialog with the message, or changes the message of the one already showing. */
    public void showProgressDialog(String message) {
        if (mActivity.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
