/*
 * Request callback for the okhttpfinal library that adds a non-cancellable progress HUD and sorts
 * parsed replies. onStart shows the HUD when an Activity context is set and not finishing, and
 * onFinish dismisses it. onSuccess routes a reply by its type and success flag to onRespSuccess or
 * onRespFailure. For error code 2 it posts a login intent on EventBus, and it toasts any error
 * message. Transport failures reach onFailure, which shows a network error toast.
 */
package me.syririx.net.okhttp.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import de.greenrobot.event.EventBus;

import com.kaopiz.kprogresshud.KProgressHUD;

import me.syririx.R;
import me.syririx.activities.NewLoginActivity;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Utils;

public abstract class HttpCallback<T> extends BaseHttpRequestCallback<T> {
    private static final int ERROR_CODE_NEED_LOGIN = 2;

    private KProgressHUD mProgressView;
    private Context mContext;
    private String mLoadingText;

    public HttpCallback() {
    }

    public HttpCallback(Context context) {
        mContext = context;
    }

    public HttpCallback(Context context, String loadingText) {
        mContext = context;
        mLoadingText = loadingText;
    }

    /**
     * The context must be non-null here because the label is resolved at construction.
     */
    public HttpCallback(Context context, int loadingTextId) {
        mContext = context;
        mLoadingText = context.getString(loadingTextId);
    }

    /**
     * json解析成功，type管理返回值
     */
    @Override
    protected void onSuccess(T response) {
        try {
            super.onSuccess(response);
            // A reply that is not a BaseResp, including null, is treated as a failure.
            if (!(response instanceof BaseResp)) {
                onRespFailure(response);
            } else {
                if (((BaseResp) response).success) {
                    onRespSuccess(response);
                } else {
                    me.syririx.model.Error error = ((BaseResp) response).error;
                    if (error != null && ERROR_CODE_NEED_LOGIN == error.code) {
                        // Without a context the intent carries only the action, with no target
                        // component.
                        Intent intent = mContext != null
                                ? new Intent(mContext, NewLoginActivity.class) : new Intent();
                        intent.setAction("me.syririx.action_go_login");
                        EventBus.getDefault().post(intent);
                    }

                    // The toast and onRespFailure also run after the login post, so a subclass
                    // still sees code 2 failures.
                    if (error != null && !TextUtils.isEmpty(error.message)) {
                        Utils.showToast(error.message);
                    }
                    onRespFailure(response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onRespSuccess(T response);

    public abstract void onRespFailure(T response);

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        super.onFailure(statusCode, errorMsg);
        Utils.showToast(R.string.network_error);
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // The cast assumes an Activity; any other Context throws here, the exception is
            // printed and no HUD is shown.
            if (mContext != null && !(((Activity) mContext).isFinishing())) {
                showProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        try {
            mProgressView = KProgressHUD.create(mContext);
            mProgressView.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            mProgressView.setCancellable(false);
            mProgressView.setAnimationSpeed(2);
            mProgressView.setDimAmount(0.5f);
            if (!TextUtils.isEmpty(mLoadingText)) {
                mProgressView.setLabel(mLoadingText);
            }
            // Checked again in case the activity began finishing while the HUD was being built.
            if (mContext != null && !(((Activity) mContext).isFinishing())) {
                mProgressView.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        try {
            super.onFinish();
            // The view is dismissed and cleared even while the activity is finishing.
            if (mContext != null && mProgressView != null) {
                mProgressView.dismiss();
                // Cleared so a second onFinish does nothing.
                mProgressView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
