/*
 * Second step of a password reset. It receives the SMS code and phone number through extras
 * written by initArguments, checks the two password inputs, and posts the code, number and new
 * password through a RequestServerTask that shows a wait message. On success it announces the user
 * change on EventBus, deletes the stored user and clears Global.currentUser before returning to
 * login.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Settings;
import me.syririx.utils.Utils;

public class ResetPasswordSubmitActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String ARGUMENT_CODE = "ARGUMENT_CODE";
	
	private static final String ARGUMENT_PHONE = "ARGUMENT_PHONE";
	
	@Bind(R.id.left_text)
	TextView leftText;
	
	@Bind(R.id.right_image)
	ImageView rightImage;
	
	@Bind(R.id.right_text)
	TextView rightText;
	
	@Bind(R.id.password_edit)
	EditText password_edit;
	@Bind(R.id.confirm_password_edit)
	EditText confirm_password_edit;
	
	private String mCode;
	
	private String mPhoneNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		activity_layout_res = R.layout.activity_reset_pwd_submit;
		
		super.onCreate(savedInstanceState);
		
		parseArguments();
		
		initUI();
		initListener();
	}
	
	/**
	 * Callers must fill the intent with this before starting the activity. parseArguments reads
	 * the same two keys, and a missing one comes back as null.
	 */
	public static void initArguments(Intent intent, String code, String phone) {
		intent.putExtra(ARGUMENT_CODE, code);
		intent.putExtra(ARGUMENT_PHONE, phone);
	}
	
	private void parseArguments() {
		mCode = getIntent().getStringExtra(ARGUMENT_CODE);
		mPhoneNum = getIntent().getStringExtra(ARGUMENT_PHONE);
	}

	private void initUI() {
		titleTextView.setText(getString(R.string.reset_pwd));
		
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.complete);
	}

	private void initListener() {
		rightText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text:
			reqResetPwd();
			break;
			
		default:
			break;
		}
	}

	private void reqResetPwd() {
		final String newPwd = password_edit.getText().toString();
		String confirm_password = confirm_password_edit.getText().toString();
		
		// One toast covers both empty and unequal passwords, and the length check runs only once
		// both match.
		if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirm_password) || !confirm_password.equals(newPwd)) {
			Utils.showToast(R.string.pwd_dont_match);
		} else {
			if(confirm_password.length() < getResources().getInteger(R.integer.min_password_length)){
				Utils.showToast(R.string.password_too_short);
			}else{
				// The task is given BaseResponse.class and hands an instance to onSuccess, with
				// commit_failed set as its default error message.
				new RequestServerTask<BaseResponse>(BaseResponse.class, this,
						getString(R.string.commit_pls_wait)) {
	
					@Override
					protected String requestServer() {
						
						Map<String, Object> postParams = new HashMap<String, Object>();
						postParams.put("code", mCode);
						postParams.put("mobile", mPhoneNum);
						postParams.put("password", newPwd);
						
						return HttpUtil.post("https://api.test.backend.example/user/modifyPasswordWithCode", postParams);
					}
	
					@Override
					protected void onSuccess(BaseResponse instance) {
						
						Utils.showToast(R.string.success_reset_pwd);
						
						// Listeners get the user-change action before the stored user is deleted.
						// Global.currentUser must be non-null here, because its id is read before
						// it is nulled.
						EventBus.getDefault().post(new Intent("me.syririx.action_user_change"));
						Settings.delUser(String.valueOf(Global.currentUser.id));
						Global.currentUser = null;
						
						finishToLogin();
					}
				
				}.setDefaultErrMsg(R.string.commit_failed).start();
			}
			
		}
	}
	
	/**
	 * CLEAR_TOP reuses an existing login screen and removes the activities above it, and this
	 * screen finishes in either case.
	 */
	private void finishToLogin() {
		Intent intent = new Intent(this, NewLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
