/*
 * Builds a header row holding a title and a search box that switches between a plain label and an
 * editable field. Tapping the search area shows the field, focuses it and opens the keyboard, and
 * focus changes swap the field and the label. Enter, or a tap on the label while the field is
 * shown, passes the typed text to OnSearchListener.onSearch and closes the keyboard. The previous
 * content is tracked across edits, so clearing a non-empty field calls onBack on the listener, if
 * one is set, and collapses the search state.
 */
package me.syririx.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.syririx.R;
import me.syririx.utils.Utils;

/**
 * 顶部搜索框的公共实现
 */
public class HeaderWithSearchBar extends LinearLayout implements TextWatcher, View.OnClickListener {

	/**
	 * Text before the latest edit, compared in afterTextChanged to detect the field becoming
	 * empty.
	 */
	private String mBeforeContent;

	private TextView mTitleTv;
	private EditText mSearchEt;
	private LinearLayout mSearchLayout;
	private FrameLayout mSearchParentLayout;
	private ImageView mSearchIv;
	private TextView mSearchTv;

	private OnSearchListener mOnSearchListener;

	public HeaderWithSearchBar(Context context) {
		this(context, null);
	}

	public HeaderWithSearchBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeaderWithSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HeaderWithSearchBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		// Inflated without a parent, then added as this layout's child at the end of init.
		View view = inflate(getContext(), R.layout.layout_header_with_search, null);

		mTitleTv = (TextView) view.findViewById(R.id.tv_header_title);
		mSearchEt = (EditText) view.findViewById(R.id.et_search);
		mSearchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
		mSearchParentLayout = (FrameLayout) view.findViewById(R.id.fl_search);
		mSearchIv = (ImageView) view.findViewById(R.id.iv_search);
		mSearchTv = (TextView) view.findViewById(R.id.tv_search);

		mTitleTv.setOnClickListener(this);
		mSearchTv.setOnClickListener(this);
		mSearchLayout.setOnClickListener(this);
		mSearchEt.addTextChangedListener(this);
		// Exactly one of the field and the label is visible, following the field's focus.
		mSearchEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mSearchEt.setVisibility(GONE);
					mSearchTv.setVisibility(VISIBLE);
				} else {
					mSearchEt.setVisibility(VISIBLE);
					mSearchTv.setVisibility(GONE);
				}
			}
		});
		mSearchEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Only the release of Enter starts a search and is reported as handled.
				if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
					result = true;
					handleSearch();
				}
				return result;
			}
		});
		addView(view);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_search:
				// The label acts as a search button only while the field is visible.
				if (mSearchEt.getVisibility() != View.GONE) {
					handleSearch();
					break;
				}
				// search field hidden: fall through and open it
			case R.id.ll_search:
				mSearchEt.setVisibility(View.VISIBLE);
				mSearchIv.setVisibility(View.GONE);
				mSearchEt.requestFocus();
				Utils.showSoftkeyboard(getContext(), mSearchEt);
				break;
		}
	}

	private void handleSearch() {
		if (mOnSearchListener != null) {
			mOnSearchListener.onSearch(mSearchEt.getText().toString());
		}
		Utils.closeInputMethod(getContext(), mSearchEt);
	}

	/**
	 * INVISIBLE hides the search area but keeps its space in the row, and the area also stops
	 * taking clicks.
	 */
	public void hideSearch() {
		mSearchParentLayout.setVisibility(INVISIBLE);
		mSearchParentLayout.setClickable(false);
	}

	public void reset() {
		mSearchEt.setVisibility(View.GONE);
		mSearchIv.setVisibility(View.VISIBLE);
		// The field was set to GONE just above, so this check always passes and the text is
		// cleared and the keyboard closed. Clearing non-empty text also runs afterTextChanged,
		// which calls onBack.
		if (!TextUtils.isEmpty(mSearchEt.getText().toString())
				|| (mSearchEt.getVisibility() == View.GONE)) {
			mSearchEt.setText("");
			Utils.closeInputMethod(getContext(), mSearchEt);
		}
	}

	public EditText getEditText() {
		return mSearchEt;
	}

	public void setOnSearchListener(OnSearchListener onSearchListener) {
		this.mOnSearchListener = onSearchListener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		mBeforeContent = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Fires only on a change from non-empty to empty, e.g. deleting the only letter of "a";
		// editing "ab" to "a" or typing into an empty field does nothing.
		if ((!TextUtils.isEmpty(mBeforeContent)) && TextUtils.isEmpty(s.toString())) {
			if (mOnSearchListener != null) {
				mOnSearchListener.onBack();
			}
			mBeforeContent = "";
			Utils.closeInputMethod(getContext(), mSearchEt);
			mSearchEt.clearFocus();
			mSearchIv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Receives the query when a search is submitted, and a notice when the field is emptied.
	 */
	public interface OnSearchListener {
		void onSearch(String keyword);

		void onBack();
	}
}
