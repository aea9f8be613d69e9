/*
 * Lets the user add a note to a digest: shows a DigestAddNoteFragment for the photo path and
 * digest bean from the intent, checks the bean the fragment returns when Next is tapped, and on
 * success opens SelectCatalogActivity with it. The screen stays underneath and closes only when an
 * intent with the complete-add-digest action arrives through onEventMainThread. New intents
 * delivered to this instance are passed on to the fragment.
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
import me.syririx.fragments.DigestAddNoteFragment;
import me.syririx.model.AddDigestBean;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;

public class BookDigiestAddNoteActivity extends BaseActivity implements
		View.OnClickListener {

	@Bind(R.id.left_text)
	TextView leftText;
	@Bind(R.id.right_image)
	ImageView rightImage;
	@Bind(R.id.right_text)
	TextView rightText;
	@Bind(R.id.toolbar_title)
	TextView toolbar_title;
	private DigestAddNoteFragment mDigestAddNoteFragment;

	private AddDigestBean mAddDigestBean;
	private String mAbsolutePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity_layout_res = R.layout.activity_digest_add_note;
		super.onCreate(savedInstanceState);

		parseArguments();
		initUI();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mDigestAddNoteFragment != null) {
			mDigestAddNoteFragment.onNewIntent(intent);
		}
	}

	/**
	 * Writes both extras under the keys parseArguments reads; the preview screen launches this one
	 * through it.
	 */
	public static void initArguments(Intent intent, String path,
			AddDigestBean addDigestBean) {
		intent.putExtra("me.syririx.photo.path", path);
		intent.putExtra("me.syririx.argument.adddigest", addDigestBean);
	}

	private void parseArguments() {
		mAddDigestBean = (AddDigestBean) getIntent().getSerializableExtra(
				"me.syririx.argument.adddigest");
		mAbsolutePath = getIntent().getStringExtra("me.syririx.photo.path");
	}

	private void initUI() {
		titleTextView.setText(R.string.modify_my_digest);
		rightText.setText(getString(R.string.next));
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);

		initFragment();

	}

	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		mDigestAddNoteFragment = DigestAddNoteFragment.newInstance(
				mAbsolutePath, mAddDigestBean);
		transaction.replace(R.id.fragment_container, mDigestAddNoteFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_text:
			if (checkData()) {
				onNext();
			}
			break;

		default:
			break;
		}
	}

	private void onNext() {
		Intent intent = new Intent(this, SelectCatalogActivity.class);
		// This screen does not finish here, so Back from the catalog screen returns to the note.
		SelectCatalogActivity.initArguments(intent, mAddDigestBean);
		startActivity(intent);
	}

	@Override
	public void onEventMainThread(Intent intent) {
		super.onEventMainThread(intent);
		if ("me.syririx.completeadddigest".equals(intent.getAction())) {
			finish();
		}
	}

	private boolean checkData() {
		// The bean is re-read from the fragment, replacing the one from the intent, so onNext
		// sends what the user edited.
		mAddDigestBean = mDigestAddNoteFragment.getAddDigestBean();

		boolean isOk = false;
		// Checks run in order and stop at the first failure, each with one toast: missing bean,
		// empty text for a text digest, then no excerpted book, where an id of "0" counts as none.
		if (mAddDigestBean == null) {
			Utils.showToast(getString(R.string.write_book_digest));
		} else if (TextUtils.isEmpty(mAddDigestBean.content)
				&& mAddDigestBean.type == Constants.DIGEST_TYPE_TEXT) {
			Utils.showToast(getString(R.string.write_book_digest));
		} else if ("0".equals(mAddDigestBean.excerptedBookId)
				|| TextUtils.isEmpty(mAddDigestBean.excerptedBookTitle)) {
			Utils.showToast(getString(R.string.select_book_digest));
		} else {

			// type 0 is a text digest
			if (mAddDigestBean.type == Constants.DIGEST_TYPE_TEXT) {
				// Text content must be 10 to 500 characters inclusive: 9 fails, 10 and 500 pass,
				// 501 fails; image digests skip this.
				if (TextUtils.isEmpty(mAddDigestBean.content)) {
					Utils.showToast("书摘内容不可少于10字");
					return isOk;
				}

				if (mAddDigestBean.content.length() < 10) {
					Utils.showToast("书摘内容不可少于10字");
					return isOk;
				}

				if (mAddDigestBean.content.length() > 500) {
					Utils.showToast("书摘内容不可超过500字");
					return isOk;
				}
			}

			// A note is optional; only a non-empty note is held to 10 to 3000 characters.
			if (!TextUtils.isEmpty(mAddDigestBean.note)) {
				if (mAddDigestBean.note.length() < 10) {
					Utils.showToast("笔记内容不可少于10字");
					return isOk;
				}

				if (mAddDigestBean.note.length() > 3000) {
					Utils.showToast("笔记内容不可超过3000字");
					return isOk;
				}
			}
			isOk = true;
		}

		return isOk;
	}
}
