/*
 * Settings screen that opens the about and feedback screens and, after a confirm dialog, signs the
 * current user out. onCreate picks the layout, lets the base class build the screen, and then
 * wires the three clickable views to onClick, which dispatches by view id. Confirming the dialog
 * schedules logout on the main-thread handler. logout announces the user change on the EventBus,
 * deletes the user's entry through Settings.delUser, clears the global user, and replaces this
 * screen with the login screen.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import me.syririx.R;
import me.syririx.db.PersistenceUtils;
import me.syririx.utils.Global;
import me.syririx.utils.Settings;
import me.syririx.widget.colordialog.ColorDialog;

/**
 * 功能：设置中心
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.left_text)
	TextView leftText;
	@Bind(R.id.right_image)
	ImageView rightImage;
	@Bind(R.id.right_text)
	TextView rightText;
	@Bind(R.id.user_about_us_layout)
	LinearLayout userAboutUsLayout;
	@Bind(R.id.user_feedback_layout)
	LinearLayout userFeedbackLayout;
	@Bind(R.id.back_login)
	TextView backLogin;

	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the layout choice is in place while the base class
		// sets up the screen. initUI comes after because it needs titleTextView and the bound
		// fields.
		activity_layout_res = R.layout.activity_settings;
		super.onCreate(savedInstanceState);
		initUI();
	}

	private void initUI() {
		titleTextView.setText(getString(R.string.setting));
		userAboutUsLayout.setOnClickListener(this);
		userFeedbackLayout.setOnClickListener(this);
		backLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_about_us_layout:
				startActivity(new Intent(this, AboutUsActivity.class));
				break;
			case R.id.user_feedback_layout:
				startActivity(new Intent(this, FeedBackActivity.class));
				break;
			case R.id.back_login:
				showDlgVerifyLogout();
				break;
		}
	}

	/**
	 * Created with the activity on the main thread, so posted runnables run there.
	 */
	private Handler mHandler = new Handler();

	private void showDlgVerifyLogout() {
		final ColorDialog dlg = new ColorDialog(this);
		dlg.hideTitleLayout();
		dlg.setContentText(getString(R.string.info_back_logout));
		dlg.setColor(getResources().getColor(R.color.gray7));
		dlg.setContentTextColor(getResources().getColor(R.color.gray2));
		dlg.setPositiveListener(getString(R.string.ok), new ColorDialog.OnPositiveListener() {
			@Override
			public void onClick(ColorDialog dialog) {
				dialog.dismiss();
				// Delaying logout by 150 ms lets the dialog finish closing before the login screen
				// starts and this one finishes.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						logout();
					}
				}, 150);
			}
		}).setNegativeListener(getString(R.string.cancel), new ColorDialog.OnNegativeListener() {
			@Override
			public void onClick(ColorDialog dialog) {
				dialog.dismiss();
			}
		}).show();
	}

	private void logout() {
		EventBus.getDefault().post(new Intent("me.syririx.action_user_change"));
		// This must run before currentUser is set to null, since the uid is read from it.
		Settings.delUser(String.valueOf(Global.currentUser.uid));
		Global.currentUser = null;
		// and out of the older sign-in, which the other older screens read.
		PersistenceUtils.logout();
		startActivity(new Intent(this, NewLoginActivity.class));
		finish();
	}
}
