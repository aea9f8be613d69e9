/*
 * Shows the account-binding screen: the nickname, whether and which mobile number is bound, and a
 * description with one phrase coloured, plus four rows that open the phone-binding, password,
 * nickname and social-binding screens. onCreate sets the layout before the base class builds the
 * view, then initViews fills the content once. onResume refreshes the nickname each time the
 * screen comes back, so a change made in the nickname screen shows on return. The click methods
 * are reached through the generated view binder.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.controller.BindAccountController;
import me.syririx.db.PersistenceUtils;
import me.syririx.ui.activity.PasswordActivity;
import me.syririx.ui.activity.SocialBindActivity;
import me.syririx.utils.Utils;

public class BindingAccountActivity extends BaseActivity {

	@Bind(R.id.tv_desc)
	TextView mDescTv;

	@Bind(R.id.tv_nickname)
	TextView mNicknameTv;

	@Bind(R.id.mobile_number)
	TextView mMobileNumberTv;

	@Bind(R.id.iv_mobile_arrow)
	ImageView mMobileArrowIv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class can use it while building the view; the
		// bound fields used in initViews are only filled after that call.
		activity_layout_res = R.layout.activity_binding_account;

		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mNicknameTv.setText(PersistenceUtils.getUsername());
	}

	private void initViews() {
		titleTextView.setText(getString(R.string.bind_account));

		BindAccountController bindAccountController = new BindAccountController();
		boolean isMobileBound = bindAccountController.isMobileBound();
		// Arrow and number are exclusive: a bound number is shown in place of the arrow.
		mMobileArrowIv.setVisibility(isMobileBound ? View.GONE : View.VISIBLE);
		mMobileNumberTv.setVisibility(isMobileBound ? View.VISIBLE : View.GONE);
		// The number is formatted and set even when unbound; its view is then hidden, so the text
		// is not seen.
		String mobile = PersistenceUtils.getMobile();
		String formatMobile = Utils.getFormatMobile(mobile);
		mMobileNumberTv.setText(formatMobile);

		// bind phone description
		String desc = getString(R.string.bind_phone_desc);
		int bgColor = getResources().getColor(R.color.red_tab_text);
		SpannableStringBuilder spannable = new SpannableStringBuilder(desc);
		// The phrase must occur in the resource string; otherwise first is -1 and setSpan rejects
		// the negative start.
		int first = desc.indexOf("200积分奖励");
		// The end is exclusive: for the 7-character phrase starting at index 5, the span covers 5
		// up to 12.
		int last = first + "200积分奖励".length();
		spannable.setSpan(new ForegroundColorSpan(bgColor), first, last,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mDescTv.setText(spannable);
	}

	@OnClick(R.id.ll_bind_phone)
	void gotoBindPhone() {
		// Binding state is read again at click time, since initViews does not rerun on resume and
		// a number may have been bound since the screen opened.
		BindAccountController bindAccountController = new BindAccountController();
		boolean isMobileBound = bindAccountController.isMobileBound();
		if (isMobileBound) {
			Utils.showToast(getString(R.string.mobile_already_bound));
		} else {
			// The program's password screen binds a mobile number when started with origin 1008.
			PasswordActivity.start(this, 1008);
		}
	}

	@OnClick(R.id.ll_modify_pwd)
	void gotoModifyPassword() {
		Intent intent = new Intent(this, ModifyPasswordActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.ll_nickname)
	void gotoModifyNickname() {
		Intent intent = new Intent(this, ModifyNicknameActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.ll_bind_social)
	void gotoBindSocial() {
		Intent intent = new Intent(this, SocialBindActivity.class);
		startActivity(intent);
	}
}
