/*
 * Base for the portrait screens: a subclass sets activity_layout_res and then calls onCreate,
 * which inflates that layout, tints the status bar, binds views, registers with EventBus and wires
 * the optional back button. Resume and pause report to Umeng analytics outside debug builds, and
 * onDestroy unregisters and logs the pop. Intents posted on EventBus reach onEventMainThread,
 * where a go-login action sends the user to the login screen.
 */
package me.syririx.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.umeng.analytics.MobclickAgent;

import me.syririx.R;
import me.syririx.utils.Global;
import me.syririx.utils.LogUtils;
import me.syririx.utils.StatusBarCompat;
import me.syririx.utils.Utils;
import me.syririx.utils.ViewUtil;

public class BaseActivity extends AppCompatActivity {
    @Nullable
    @Bind(R.id.tool_bar)
    LinearLayout toolbar;
    @Nullable @Bind(R.id.back) View backInToolbar;
    @Nullable @Bind(R.id.toolbar_title) TextView titleTextView;
    protected int activity_layout_res; // 布局资源ID
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A zero layout id means the subclass set none; the activity finishes, though the rest of
        // onCreate still runs.
        if (activity_layout_res != 0) {
            setContentView(activity_layout_res);
        }else{
            finish();
        }

        initStatusBar();
        // Binding must follow setContentView so the views exist to be found.
        ButterKnife.bind(this);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        // Null when the layout has no back view.
        if(backInToolbar != null)
            backInToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 把键盘隐藏
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    onBackPressed();
                }
            });
        // Keeps the content frame that holds the inflated layout.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        LogUtils.i("SyriRix", "Push Stack: " + this.getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics sessions are tracked only when Global.DEBUG is false.
        if (!Global.DEBUG) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!Global.DEBUG) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ViewUtil.fixInputMethodManagerLeak(this);
        LogUtils.i("SyriRix", "Pop Stack: " + this.getClass().getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Any exception thrown while saving state is swallowed rather than crashing the app.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
        }
    }

    /*****************
     * 处理 intent 事件，子类可 override 并回调此方法
     *****************************/

    public void onEventMainThread(Intent intent) {
        // Assumes every posted intent carries an action. The login screen is excluded so it does
        // not restart itself; any other screen shows a toast, opens the login screen and closes.
        if (intent.getAction().equals("me.syririx.action_go_login") && !(this instanceof NewLoginActivity)) {
            Utils.showToast("登陆后即可使用此功能");
            startActivity(new Intent(this, NewLoginActivity.class));
            finish();
        }
    }


    /*************************** 初始化状态栏 *******************************/
    public void initStatusBar() {
        StatusBarCompat.setColor(this, getResources().getColor(R.color.red_new), 0);
    }

}
