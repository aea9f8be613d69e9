/*
 * Shows a dimmed progress dialog for as long as a JSON request runs. Each constructor ends in the
 * String variant, which builds the dialog once with 0.5 dim and an optional label. onBefore shows
 * the dialog after the parent has added the common parameters, and onAfter dismisses it once the
 * request ends.
 */
package me.syririx.net;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.lzy.okgo.request.BaseRequest;

import me.syririx.widget.progressdialog.ProgressDialog;

public abstract class DialogJsonCallback<T> extends JsonCallback<T> {

    private ProgressDialog mProgressDialog;

    private void initProgressDialog(Activity context) {
        initProgressDialog(context, null);
    }

    private void initProgressDialog(Activity context, String message) {
        mProgressDialog = new ProgressDialog(context)
                .setDimAmount(0.5f)
                .setLabel(message);
    }

    public DialogJsonCallback(Activity context) {
        this(context, null);
    }

    public DialogJsonCallback(Activity context, @StringRes int message) {
        // Resolves the string resource to text first, so the dialog is still built in one place.
        this(context, context.getString(message));
    }


    public DialogJsonCallback(Activity context, String message) {
        initProgressDialog(context, message);
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // The isShowing checks keep a repeated call from showing the dialog twice or dismissing
        // one that is already closed.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void onAfter(@Nullable T t, @Nullable Exception e) {
        super.onAfter(t, e);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
