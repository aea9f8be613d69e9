/*
 * Base activity that gives each screen swipe-to-go-back, a shared progress dialog, keyboard
 * helpers, Umeng session tracking and an EventBus subscription. onCreate pushes the activity onto
 * ActivityStack, registers it with EventBus, and builds the swipe helper and the dialog, and
 * onPostCreate then finishes the swipe setup. onDestroy passes the activity to
 * ActivityStack.finishActivity, unregisters it, cancels its tagged OkGo requests and dismisses a
 * dialog that is still showing. The swipe and progress methods use objects built in onCreate, so
 * they depend on onCreate having run.
 */
package me.syririx.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.lzy.okgo.OkGo;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.syririx.common.ActivityStack;
import me.syririx.component.event.ActionEvent;
import me.syririx.widget.progressdialog.ProgressDialog;
import me.syririx.widget.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseSwipeActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity implements me.imid.swipebacklayout.lib.app.SwipeBackActivityBase {

    /**
     * Created once in onCreate with a dim amount of 0.5. The show and dismiss helpers use it
     * without a null check.
     */
    protected ProgressDialog progressDialog;
    /**
     * Set in initSwipeBack. Only findViewById guards against it being null; getSwipeBackLayout and
     * onPostCreate use it directly.
     */
    private me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper swipeBackHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with ActivityStack.finishActivity in onDestroy.
        ActivityStack.getInstance().push(this);
        // Undone in onDestroy. The empty onEvent below keeps this call from failing in subclasses
        // that declare no subscriber.
        EventBus.getDefault().register(this);

        // Must run here, before onPostCreate calls swipeBackHelper.onPostCreate() and before getSwipeBackLayout() or the
        // progress helpers are used.
        initSwipeBack();
        // The dialog has to exist before any progress call, including the dismiss that onDestroy
        // may make.
        initProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume is matched by MobclickAgent.onPause in onPause, so Umeng can pair the
        // session.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        EventBus.getDefault().unregister(this);
        OkGo.getInstance().cancelTag(this);

        // Dismisses a dialog that is still on screen so it is not left attached to a window that
        // is being destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissProgress();
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // 全局设置默认背景色
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Every layout set by resource id gets a transparent window background and this status bar
        // style. The View overloads of setContentView are not overridden, so they skip both steps.
        setTransparentStatusBar();
    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        // Subclasses override this to handle action events.
    }

    public void setTransparentStatusBar() {
        // Called from setContentView, so a subclass that overrides this method changes the status
        // bar for every layout it sets.
        StatusBarUtils.setLightStatusBar(this, true);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this).setDimAmount(0.5f);
    }

    public void showProgress() {
        // Passes null as the message. showProgressWithRes resolves a string resource instead, and
        // both end in showProgressWithText.
        showProgressWithText(null);
    }

    public void showProgressWithRes(@StringRes int resId) {
        showProgressWithText(getString(resId));
    }

    public void showProgressWithText(String text) {
        // The message is set before show, so the dialog appears with the new text. Repeated calls
        // reuse the single dialog created in onCreate.
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    public void dismissProgress() {
        progressDialog.dismiss();
    }

    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            // Does nothing when no view has focus. The flag value 0 requests no special show
            // behavior.
            inputMethodManager.showSoftInput(v, 0);
        }
    }

    public void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the window token of the focused view. If nothing has focus, the keyboard is
            // left as it is.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void initSwipeBack() {
        swipeBackHelper = new me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper(this);
        // The helper's onActivityCreate runs during onCreate, before onPostCreate calls the
        // helper's onPostCreate.
        swipeBackHelper.onActivityCreate();
    }

    // Completes the swipe-back setup once the activity has been created.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);

        // Falls back to the swipe helper only when the normal lookup returns null. The null check
        // covers lookups made before initSwipeBack has run.
        if (v == null && swipeBackHelper != null) {
            v = swipeBackHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // setSwipeBackEnable and scrollToFinishActivity both go through this method, so they also
        // need swipeBackHelper to be set.
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // Toggles the gesture on the layout returned by getSwipeBackLayout(), which needs swipeBackHelper to be set
        // up.
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // Makes the window translucent first, then asks the swipe layout to scroll the activity
        // away.
        me.imid.swipebacklayout.lib.Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
