/*
 * Base for landscape screens, following the portrait base: a subclass sets activity_layout_res
 * before onCreate, which forces landscape and full screen, inflates the layout, binds views,
 * registers with EventBus and wires the optional back button. Its status bar is made translucent
 * instead of tinted, and its intent handler does nothing by default, so the go-login action is
 * ignored unless a subclass overrides it.
 */
package me.syririx.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.umeng.analytics.MobclickAgent;

import me.syririx.R;
import me.syririx.utils.LogUtils;
import me.syririx.utils.StatusBarCompat;
import me.syririx.utils.ViewUtil;

public class BaseLandscapeActivity extends AppCompatActivity {

	@Nullable
    @Bind(R.id.tool_bar) LinearLayout toolbar;
    @Nullable @Bind(R.id.back) View backInToolbar;
	@Nullable @Bind(R.id.toolbar_title) TextView titleTextView;
	protected int activity_layout_res; // 布局资源ID
    View rootView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The full-screen flag hides the status bar for this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Unlike the portrait base, a zero layout id does not finish the activity; no content is
		// set, binding still runs, and the optional views then stay null.
		if (activity_layout_res != 0) {
			setContentView(activity_layout_res);
		}
		initStatusBar();
        ButterKnife.bind(this);
		// Paired with EventBus.getDefault().unregister(this) in onDestroy.
		EventBus.getDefault().register(this);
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
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        LogUtils.i("SyriRix", "Push Stack: " + this.getClass().getName());
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics is reported on every resume and pause here, with no debug check.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ViewUtil.fixInputMethodManagerLeak(this);
        LogUtils.i("SyriRix", "Pop Stack: " + this.getClass().getName());
    }

	/*****************
	 * 处理 intent 事件，子类可 override
	 *****************************/

	public void onEventMainThread(Intent intent) {

	}


    /*************************** 初始化状态栏 *******************************/
    public void initStatusBar() {
        // Makes the status bar translucent rather than tinting it red as the portrait base does.
        StatusBarCompat.setTranslucent(this, 0);
    }

}
