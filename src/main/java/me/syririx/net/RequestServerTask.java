/*
 * Base for one-shot server calls run as an AsyncTask. start() runs it on the shared thread pool,
 * and onPreExecute shows an optional progress HUD on the UI thread. The subclass's requestServer
 * returns raw JSON on a worker thread, and onPostExecute parses it with Gson into the given
 * response type. A successful reply goes to onSuccess; anything else goes first to onFailure and
 * then, unless that returns true, to default handling that logs out on an invalid token or shows a
 * toast. onFinish always runs last and dismisses the HUD.
 */
package me.syririx.net;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import de.greenrobot.event.EventBus;

import com.kaopiz.kprogresshud.KProgressHUD;

import me.syririx.activities.BaseActivity;
import me.syririx.utils.Global;
import me.syririx.utils.Settings;
import me.syririx.utils.Utils;

/**
 * 请求服务器
 */
public abstract class RequestServerTask<T extends BaseResponse> extends AsyncTask<Void, Void, String> {
    private static final String LOG_TAG = RequestServerTask.class.getSimpleName();
    public static final String ERR_MSG = "网络连接失败";
    public static final int TOKEN_INVALID = 3002;
    String default_err_msg;
    String errorType;
    Class<T> responseType;
    BaseActivity mActivity;
    Fragment mFragment;
    String progressTitle;
    private KProgressHUD kProgressHUD;
    View viewForSnackbar;

    public RequestServerTask(Class<T> responseType) {
        this.responseType = responseType;
    }

    /**
     * A context that is neither a BaseActivity nor a support Fragment leaves both fields null, so
     * no HUD appears; an empty progressTitle has the same effect.
     */
    public RequestServerTask(Class<T> responseType, Object context, String progressTitle) {
        this.responseType = responseType;
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        } else if (context instanceof Fragment) {
            mFragment = (Fragment) context;
        }

        this.progressTitle = progressTitle;
    }

    public RequestServerTask setDefaultErrMsg(String msg) {
        this.default_err_msg = msg;
        return this;
    }

    public RequestServerTask setDefaultErrMsg(int msgId) {
        this.default_err_msg = Global.getContext().getString(msgId);
        return this;
    }

    public RequestServerTask setSnackbarView(View view) {
        this.viewForSnackbar = view;
        return this;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return requestServer();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        T fromJsonObj;
        try {
            // A null result skips parsing; a null or unparsable result is handled as a failure
            // with a null response.
            try {
                fromJsonObj = result == null ? null : Global.getGson().fromJson(result, responseType);
            } catch (Exception e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
                fromJsonObj = null;
            }
            if (fromJsonObj != null && fromJsonObj.success) {
                onSuccess(fromJsonObj);
            } else {
                //网络请求异常，回调返回值是否处理处理异常情况
                if (onFailure(fromJsonObj)) {
                    // Returning true from onFailure skips the default handling below; the finally
                    // block still dismisses the HUD.
                    return;
                }

                //回调返回false,尝试使用默认异常处理方式
                if (fromJsonObj != null && fromJsonObj.error != null
                        && !TextUtils.isEmpty(fromJsonObj.error.message)) {
                    // This branch is reached only when the message is non-empty, so code 3002 with
                    // an empty message falls through to the default toast. For example,
                    // {success:false, error:{code:3002, message:"..."}} deletes the saved user,
                    // clears currentUser and posts the login action.
                    if (fromJsonObj.error.code == TOKEN_INVALID) {
                        Settings.delUser(String.valueOf(Global.currentUser.id));
                        Global.currentUser = null;
                        EventBus.getDefault().post(new Intent("me.syririx.action_go_login"));
                    }else {
                        Utils.showToast(fromJsonObj.error.message);
                    }
                } else if (default_err_msg != null) {
                    Utils.showToast(default_err_msg);
                } else {
                    Utils.showToast(ERR_MSG);
                }
            }
        } catch (Exception e) {
            // Exceptions from onSuccess, onFailure or the default handling are logged here and
            // swallowed, and onFinish still runs from finally.
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        } finally {
            onFinish();
        }
    }

    protected abstract String requestServer();

    protected abstract void onSuccess(T result);

    /**
     * Runs on the UI thread from onPreExecute; the HUD cannot be cancelled by the user and dims
     * the background to half.
     */
    protected void onStart() {
        if (!TextUtils.isEmpty(progressTitle)) {
            if (mActivity != null) {
                kProgressHUD = KProgressHUD.create(mActivity);
                kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(progressTitle)
                        .setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();
            } else if (mFragment != null) {
                kProgressHUD = KProgressHUD.create(mFragment.getActivity());
                kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel(progressTitle).setCancellable(false).setAnimationSpeed(2)
                        .setDimAmount(0.5f).show();
            }
        }
    }

    protected void onFinish() {
        if (kProgressHUD != null) {
            kProgressHUD.dismiss();
            // Clearing the field makes a repeated call a no-op.
            kProgressHUD = null;
        }
    }

    /**
     * 请求服务器失败回调
     */
    protected boolean onFailure(T result) {
        // Override and return true to suppress the default toast or logout for this request.
        return false;
    }

    /**
     * 启动网络请求线程
     */
    public void start() {
        // Lets tasks run in parallel instead of on AsyncTask's serial default executor.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onStart();
    }
}
