/*
 * Shows a DigestPreviewFragment for the image file named by the intent's data URI, together with
 * the digest bean. When Next is tapped, onNext copies the fragment's text, image URL and type into
 * the bean, checks it and opens BookDigiestAddNoteActivity with the same path and bean. A non-text
 * digest with no image URL brings up a retry dialog that asks the fragment to identify the image
 * again. The screen closes on the same complete-add-digest event as the note screen.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import me.syririx.R;
import me.syririx.fragments.DigestPreviewFragment;
import me.syririx.model.AddDigestBean;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import me.syririx.widget.simpledialog.SimpleDialog;

public class BookDigiestPreviewActivity extends BaseActivity implements
		View.OnClickListener {

	@Bind(R.id.left_text)
	TextView leftText;
	@Bind(R.id.right_image)
	ImageView rightImage;
	@Bind(R.id.right_text)
	TextView rightText;
	private DigestPreviewFragment mDigestPreviewFragment;

	private AddDigestBean mAddDigestBean;
	private String mImageFilePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity_layout_res = R.layout.activity_digest_preview;
		super.onCreate(savedInstanceState);

		parseArguments();
		initUI();
	}

	/**
	 * Only the bean is written; parseArguments takes the image path from the intent's data URI,
	 * not from an extra.
	 */
	public static void initArguments(Intent intent, AddDigestBean addDigestBean) {
		intent.putExtra("me.syririx.argument.adddigest", addDigestBean);
	}

	public static void initArguments(Intent intent, String path,
			AddDigestBean addDigestBean) {
		intent.putExtra("me.syririx.photo.path", path);
		intent.putExtra("me.syririx.argument.adddigest", addDigestBean);
	}

	private void parseArguments() {
		// The intent must carry a data URI; its path goes to the fragment and later to the note
		// screen.
		mImageFilePath = getIntent().getData().getPath();
		mAddDigestBean = (AddDigestBean) getIntent().getSerializableExtra(
				"me.syririx.argument.adddigest");
	}

	private void initUI() {
		titleTextView.setText(R.string.digest_preview);
		rightText.setText(getString(R.string.next));
		rightImage.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);

		initFragment();

	}

	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		mDigestPreviewFragment = DigestPreviewFragment.newInstance(
				mImageFilePath, mAddDigestBean);

		transaction.replace(R.id.fragment_container, mDigestPreviewFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_text:
			onNext();
			break;

		default:
			break;
		}
	}

	private void onNext() {

		// In append mode the fragment's text goes to the appended excerpt and the existing content
		// is kept; otherwise it replaces the content.
		if (mAddDigestBean.isAppendMode) {
			mAddDigestBean.mAppendExcerpt = mDigestPreviewFragment.getDigestContent();
		} else {
			mAddDigestBean.content = mDigestPreviewFragment.getDigestContent();
		}
		mAddDigestBean.screenShot = mDigestPreviewFragment.getDigestImageUrl();
		mAddDigestBean.type = mDigestPreviewFragment.getDigestType();

		// type 0 is a text digest, otherwise an image digest
		if (mAddDigestBean.type == Constants.DIGEST_TYPE_TEXT) {
			if (TextUtils.isEmpty(mAddDigestBean.content) && TextUtils.isEmpty(mAddDigestBean.mAppendExcerpt)) {
				Utils.showToast("书摘内容不可少于10字");
				return;
			}

			// Limits apply to content and appended excerpt together: 6 plus 4 gives 10 and passes,
			// 6 plus 3 gives 9 and fails, a combined 501 fails.
			int length = 0;
			if (!TextUtils.isEmpty(mAddDigestBean.mAppendExcerpt)) {
				length = mAddDigestBean.mAppendExcerpt.length();
			}

			// content is read here directly, so a text digest reaching this line must hold
			// non-null content.
			if (mAddDigestBean.content.length() + length < 10) {
				Utils.showToast("书摘内容不可少于10字");
				return;
			}

			if ((length + mAddDigestBean.content.length()) > 500) {
				Utils.showToast("书摘内容不可超过500字");
				return;
			}
		} else {
			// A non-text digest needs an uploaded image URL; without one the retry dialog shows
			// instead of moving on.
			if (TextUtils.isEmpty(mAddDigestBean.screenShot)) {
				showRetryUploadDlg();
				return;
			}
		}

		// Reached by both types; a bean with neither text content nor an image URL does not move
		// on.
		if (mAddDigestBean == null
				|| (TextUtils.isEmpty(mAddDigestBean.content) && TextUtils
						.isEmpty(mAddDigestBean.screenShot))) {
			Utils.showToast(getString(R.string.info_scan_digest));
			return;
		}

		Intent intent = new Intent(this, BookDigiestAddNoteActivity.class);
		BookDigiestAddNoteActivity.initArguments(intent, mImageFilePath,
				mAddDigestBean);
		startActivity(intent);
	}

	private void showRetryUploadDlg() {

		SimpleDialog dialog = new SimpleDialog(this);
		dialog.setNegativeButtonVisibility(View.GONE);
		dialog.setContentText("图片上传失败, 请重试!");
		// The retry button dismisses the dialog, then asks the fragment to identify the image
		// again; nothing here calls onNext, so the user taps Next again afterwards.
		dialog.setOnPositiveListener("重新上传",
				new SimpleDialog.OnPositiveListener() {
					@Override
					public void onClick(SimpleDialog dialog) {
						dialog.dismiss();
						mDigestPreviewFragment.reqImageIdentify();
					}
				}).show();
	}

	@Override
	public void onEventMainThread(Intent intent) {
		super.onEventMainThread(intent);
		// The note screen watches the same action, so finishing the flow closes both screens.
		if ("me.syririx.completeadddigest".equals(intent.getAction())) {
			finish();
		}
	}
}
