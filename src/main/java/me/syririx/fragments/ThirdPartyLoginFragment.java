/*
 * Completes registration after a third-party sign-in: the login type, openid, access token and
 * unionid arrive as arguments and are sent with a nickname. On resume, a stored username is shown
 * as a fixed label; when there is none, an editable field takes focus instead, and the stored
 * avatar is drawn as a circle. The register button posts the form. Success saves the returned
 * user, posts a login-success intent on EventBus and finishes the activity. Failure switches to
 * the editable field so another nickname can be entered.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import me.syririx.R;
import me.syririx.db.PersistenceUtils;
import me.syririx.model.LoginResponse;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.OkHttpUtils;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.LoginResp;
import me.syririx.utils.Utils;

public class ThirdPartyLoginFragment extends AuthenticatorFragment implements View.OnClickListener {

	@Bind(R.id.tv_nickname)
	TextView mNicknameTv;

	@Bind(R.id.et_nickname)
	EditText mNicknameEt;

	@Bind(R.id.btn_regiest)
	Button mRegiestBtn;

	@Bind(R.id.iv_avatar)
	ImageView mAvatarIv;

	/**
	 * These four are filled from the arguments by parseArguments and stay null when the fragment
	 * has no arguments.
	 */
	private String loginType;
	private String openid;
	private String accessToken;
	private String unionid;

	public static ThirdPartyLoginFragment newInstance(String loginType, String openid, String accessToken, String unionid) {
		ThirdPartyLoginFragment third = new ThirdPartyLoginFragment();
		Bundle b = new Bundle();
		b.putString("loginType", loginType);
		b.putString("openid", openid);
		b.putString("accessToken", accessToken);
		b.putString("unionid", unionid);
		third.setArguments(b);
		return third;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_third_party_login, container, false);
		ButterKnife.bind(this, root);
		parseArguments();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only one of the label and the input is visible, depending on whether a username is
		// stored. onClick and checkNickname later read whichever one is visible.
		mNicknameTv.setVisibility(TextUtils.isEmpty(PersistenceUtils.getUsername()) ? View.GONE : View.VISIBLE);
		mNicknameEt.setVisibility(TextUtils.isEmpty(PersistenceUtils.getUsername()) ? View.VISIBLE : View.GONE);
		mNicknameTv.setText(PersistenceUtils.getUsername());
		if (mNicknameEt.getVisibility() == View.VISIBLE) {
			mNicknameEt.requestFocus();
			mNicknameEt.setSelection(0);
		}
		Glide.with(this).load(PersistenceUtils.getAvatar())
			.asBitmap().centerCrop().placeholder(R.drawable.ic_def_avatar).into(new BitmapImageViewTarget(mAvatarIv) {
			@Override
			protected void setResource(Bitmap resource) {
				super.setResource(resource);
				RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
					.create(getResources(), resource);
				circularBitmapDrawable.setCircular(true);
				mAvatarIv.setImageDrawable(circularBitmapDrawable);
			}
		});
	}

	private void parseArguments() {
		if (getArguments() != null) {
			loginType = getArguments().getString("loginType");
			openid = getArguments().getString("openid");
			accessToken = getArguments().getString("accessToken");
			unionid = getArguments().getString("unionid");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	protected void initUI(View root) {
		super.initUI(root);
		// Clicks on the register button come back to this fragment's onClick.
		mRegiestBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regiest:
			if(mNicknameEt.getVisibility() == View.VISIBLE) {
				regiest(mNicknameEt.getText().toString().trim());
			}else {
				regiest(mNicknameTv.getText().toString().trim());
			}
			break;
		}
	}

	private boolean checkNickname() {
		// Reads the same visible field as onClick. A nickname that is empty after trimming stops
		// registration and shows a toast asking for one.
		String nickName = mNicknameEt.getVisibility() == View.VISIBLE ? mNicknameEt.getText().toString().trim() : mNicknameTv.getText().toString().trim();
		if (TextUtils.isEmpty(nickName)) {
			mRegiestBtn.requestFocus();
			mNicknameEt.setSelection(0);
			Utils.showToast("请输入昵称");
			return false;
		}
		return true;
	}
	private void regiest(String nickName) {
		if (checkNickname()) {
			RequestParams params = new RequestParams();
			params.addFormDataPart("username", nickName);
			params.addFormDataPart("auth_type", loginType);
			params.addFormDataPart("openid", openid);
			params.addFormDataPart("token", accessToken);
			// The unionid is sent only for the weixin type, matched without regard to case.
			if("weixin".equalsIgnoreCase(loginType)) {
				params.addFormDataPart("unionid", unionid);
			}

			String url = "https://api.app.example/user/auth_reg";
			OkHttpUtils.post(url, params, new HttpCallback<LoginResp>() {
				@Override
				public void onRespSuccess(LoginResp resp) {
					try {
						PersistenceUtils.setUser(resp.data);
						EventBus.getDefault().post(new Intent("me.syririx.login.success"));
						getActivity().finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onRespFailure(LoginResp resp) {
					// Any failure, whatever its cause, falls back to the editable nickname field
					// with the cursor at the start.
					mNicknameTv.setVisibility(View.GONE);
					mNicknameEt.setVisibility(View.VISIBLE);
					mNicknameEt.requestFocus();
					mNicknameEt.setSelection(0);
				}
			});
		}
	}

	@Override
	protected void saveUserInfo(LoginResponse response) {
		super.saveUserInfo(response);
	}

	@Override
	public void onEventMainThread(Intent intent) {
		super.onEventMainThread(intent);
	}
}
