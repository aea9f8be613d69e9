/*
 * Resets a forgotten password on one screen. The user requests an SMS code for an 11-character
 * mobile number, then sends the code, number and new password in one request. A successful code
 * request starts a countdown driven by mHandler messages that keeps the code button disabled, and
 * onDestroy stops it. A successful reset logs the user out and returns to login.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.toolsfinal.coder.MD5Coder;

import butterknife.Bind;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Utils;

public class ResetPasswordGetCodeActivity extends BaseActivity implements View.OnClickListener {

	private static final int MSG_COUNT_DOWN = 30;
	
	private static final int MSG_COUNT_DOWN_BEGIN = 31;
	
	private static final int MSG_COUNT_DOWN_FINISHED = 32;
	
	@Bind(R.id.mobile_edit)
	EditText mobileEdit;
	
	@Bind(R.id.verify_code_edit)
	EditText verifyCodeEdit;
	
	@Bind(R.id.left_text)
	TextView leftText;
	
	@Bind(R.id.verify_code_button)
	TextView verifyCodeButton;
	
	@Bind(R.id.password_edit)
	EditText password_edit;
	
	@Bind(R.id.btn_bind)
	Button mOkBtn;
	@Bind(R.id.confirm_password_edit)
	EditText confirm_password_edit;
	
	/**
	 * Seconds left on the code button. It is set back to 60 when a countdown ends, so the next one
	 * starts from a full minute.
	 */
	private int countDown = 60;
	
	
	/**
	 * Created with no Looper on the thread that builds the activity, so its messages run on the
	 * main thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case MSG_COUNT_DOWN_BEGIN:
				verifyCodeButton.setEnabled(false);
				//开始倒计时
				sendEmptyMessage(MSG_COUNT_DOWN);
				break;

			case MSG_COUNT_DOWN:
				// The value is decremented before it is shown, so the first tick shows 59 at once.
				// Each later tick comes 1000 ms after the last, and the tick reaching 0, 59
				// seconds in, restores the label instead of showing 0.
				countDown--;
				verifyCodeButton.setText(String.format(getString(R.string.count_down_time_left), countDown));
				if (countDown > 0) {
	

					sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
				} else {

					//倒计时结束，恢复按钮
					verifyCodeButton.setText(getString(R.string.get_verify_code));
					verifyCodeButton.setEnabled(true);
					countDown = 60;
				}
				break;
				
			default:
				break;
			}
			
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity_layout_res = R.layout.activity_bind_phone;
		
		super.onCreate(savedInstanceState);
		
		initUI();
		initListener();
	}

	private void initUI() {
		titleTextView.setText(getString(R.string.reset_pwd));
		mOkBtn.setText(getString(R.string.ok));
	}

	private void initListener() {
		verifyCodeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify_code_button:
			// Only the trimmed length is checked, so any 11 characters pass, digits or not.
			if(mobileEdit.getText().toString().trim().length() == 11){
				getVerifyCode();
			}else{
				Utils.showToast(R.string.input_valid_mobile_number);
				mobileEdit.requestFocus();
			}
			break;
			
		case R.id.right_text:
			reqResetPwd();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Reached through the click listener the binder sets on btn_bind.
	 */
	@OnClick(R.id.btn_bind)
	void modifyPwd(){
		reqResetPwd();
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: a non-empty
	 * code, an 11-character number, both passwords present and equal, then the minimum length from
	 * min_password_length.
	 */
	private void reqResetPwd() {
		String password = password_edit.getText().toString();
		String confirm_password = confirm_password_edit.getText().toString();
		if (TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim())) {
			Utils.showToast(R.string.invalid_verify_code);
			verifyCodeEdit.requestFocus();
		} else {
			String mobile = mobileEdit.getText().toString().trim();
			if(TextUtils.isEmpty(mobile) || mobile.length() != 11){
				Utils.showToast(R.string.input_valid_mobile_number);
				mobileEdit.requestFocus();
			}else if(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirm_password) && confirm_password.equals(password)){
				if(confirm_password.length() < getResources().getInteger(R.integer.min_password_length)){
					Utils.showToast(R.string.password_too_short);
					password_edit.requestFocus();
				}else{
					RequestParams params = new RequestParams();
					params.addFormDataPart("captcha", verifyCodeEdit.getText().toString().trim());
					params.addFormDataPart("mobile", mobileEdit.getText().toString().trim());
					// Only the MD5 hash of the password is sent.
					params.addFormDataPart("password", MD5Coder.getMD5Code(password));
					HttpRequest.post("https://api.new.backend.example/user/up_password", params, new HttpCallback<BaseResp>(this) {

						@Override
						public void onRespSuccess(BaseResp result) {
							// The local session is cleared only after the server accepts the
							// change, and then the user is sent to log in with the new password.
							try {
								Utils.showToast(R.string.please_relogin);
								PersistenceUtils.logout();
								finishToLogin();
							} catch (Exception e) {
							}
						}

						@Override
						public void onRespFailure(BaseResp result) {
							
						}
					});
				}
			}else{
				Utils.showToast(R.string.pwd_dont_match);
			}
		}
	}

	private void finishToLogin() {
		Intent intent = new Intent(this, NewLoginActivity.class);
		// CLEAR_TOP brings an existing login screen forward and removes the activities above it,
		// and finish closes this one in either case.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void onNext() {
		if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
			Utils.showToast(R.string.invalid_verify_code);
		} else if (!Utils.isMobileNO(mobileEdit.getText().toString())) {
			Utils.showToast(R.string.please_input_mobile_number);
		} else {
			String code = verifyCodeEdit.getText().toString();
			String mobile = mobileEdit.getText().toString();
			
			Intent intent = new Intent(this, ResetPasswordSubmitActivity.class);
			ResetPasswordSubmitActivity.initArguments(intent, code, mobile);
			startActivity(intent);
		}
	}

	/**
	 * send_type marks this code as one for a password reset. The countdown starts only on success,
	 * so a failed request leaves the button usable.
	 */
	private void getVerifyCode() {
		
		RequestParams params = new RequestParams();
		params.addFormDataPart("mobile", mobileEdit.getText().toString().trim());
        params.addFormDataPart("send_type", "find_password");
		
		HttpRequest.post("https://api.new.backend.example/user/send_msg", params, new HttpCallback<BaseResp>(this) {

			@Override
			public void onRespSuccess(BaseResp result) {
				try {
					Utils.showToast(R.string.get_registration_sms_success);
					mHandler.sendEmptyMessage(MSG_COUNT_DOWN_BEGIN);
					verifyCodeEdit.requestFocus();
				} catch (Exception e) {
				}
			}

			@Override
			public void onRespFailure(BaseResp result) {
				
			}
		});
	}
	
	/**
	 * Zeroing countDown and removing the queued ticks ends the loop before the views go away.
	 */
	private void finishCountdown() {
		countDown = 0;
		mHandler.removeMessages(MSG_COUNT_DOWN);
	}
	
	@Override
	public void onDestroy() {
		finishCountdown();
		super.onDestroy();
	}
}
