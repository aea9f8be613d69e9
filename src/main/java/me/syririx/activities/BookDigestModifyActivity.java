/*
 * Shows a BookDigestModifyFragment for the digest passed in the intent, with a Next action in the
 * toolbar that opens SelectCatalogActivity and closes this screen. Callers fill the intent with
 * initArguments, which writes the same extra key that parseArguments reads, so the two must change
 * together.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import me.syririx.R;
import me.syririx.fragments.BookDigestModifyFragment;
import me.syririx.model.NewDigest;

public class BookDigestModifyActivity extends BaseActivity implements
		View.OnClickListener {

	@Bind(R.id.left_text)
	TextView leftText;
	@Bind(R.id.right_image)
	ImageView rightImage;
	@Bind(R.id.right_text)
	TextView rightText;
	@Bind(R.id.toolbar_title)
	TextView toolbar_title;
	private BookDigestModifyFragment mDigestModifyFragment;

	private NewDigest mDigest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity_layout_res = R.layout.activity_digest_add_note;
		super.onCreate(savedInstanceState);

		// parseArguments must run before initUI, since initFragment hands mDigest to the fragment.
		parseArguments();
		initUI();
	}

	public static void initArguments(Intent intent, NewDigest digest) {
		intent.putExtra("me.syririx.argument.modifydigest", digest);
	}

	private void parseArguments() {
		mDigest = (NewDigest) getIntent().getSerializableExtra(
				"me.syririx.argument.modifydigest");
	}

	private void initUI() {
		titleTextView.setText(R.string.add_note);
		rightText.setText(getString(R.string.next));
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);

		initFragment();

	}

	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		mDigestModifyFragment = BookDigestModifyFragment.create(mDigest);
		// replace rather than add, so on re-creation the restored fragment in the container is
		// swapped out instead of a second one being stacked on it.
		transaction.replace(R.id.fragment_container, mDigestModifyFragment);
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
		startActivity(intent);
		// finish drops this screen from the back stack, so Back from the catalog screen skips it.
		finish();
	}

	private boolean checkData() {
		return true;
	}
}
