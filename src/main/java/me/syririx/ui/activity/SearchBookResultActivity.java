/*
 * Shows book search results by hosting a SearchBookFragment that is created for the origin passed
 * in the launch intent, and forwards queries to it. Pressing Enter in the search field sends the
 * trimmed text to the fragment, and a scan-ISBN event received through onEvent sends the scanned
 * ISBN instead. The right toolbar button opens the barcode scanner with the same origin, and the
 * left one closes the screen.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.ui.fragment.SearchBookFragment;
import me.syririx.util.FragmentTransactions;
import me.syririx.widget.statusbar.StatusBarUtils;

public class SearchBookResultActivity extends BaseSwipeActivity implements View.OnKeyListener {

  @BindView(R.id.et_search) EditText mSearchEt;
  private int origin;

  private SearchBookFragment currentFragment;

  /**
   * Launches with origin 1000, the same value readOrigin falls back to when the extra is absent.
   */
  public static void start(Context context) {
    startWithOrigin(context, 1000);
  }

  public static void startWithOrigin(Context context, int origin) {
    Intent intent = new Intent(context, SearchBookResultActivity.class);
    intent.putExtra("arg.origin", origin);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_book_result);
    ButterKnife.bind(this);

    // Must run before initViews, which builds the fragment from the origin read here.
    readOrigin();
    initViews();
  }

  @Override
  public void setTransparentStatusBar() {
    super.setTransparentStatusBar();
    StatusBarUtils.setWhiteStatusBar(this);
  }

  private void readOrigin() {
    origin = getIntent().getIntExtra("arg.origin", 1000);

    // Only origin 1001 auto-focuses the search field and opens the keyboard, 500 ms after the task
    // is posted.
    if (origin == 1001) {
      mSearchEt.postDelayed(new Runnable() {
        @Override
        public void run() {
          mSearchEt.requestFocus();
          showKeyboard();
        }
      }, 500);
    }
  }

  private void initViews() {
    mSearchEt.setHint(R.string.find_your_interested_book);
    currentFragment = SearchBookFragment.newInstanceWithOrigin(origin);
    FragmentTransactions.addFragment(getSupportFragmentManager(), currentFragment, R.id.fragment_container);
    mSearchEt.setOnKeyListener(this);
  }

  @OnClick(R.id.toolbar_left)
  public void onClick() {
    finish();
  }

  @OnClick(R.id.toolbar_right)
  public void onScanISBN() {
    BarCodeScannerActivity.start(this, origin);
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Only the Enter key release is consumed; the Enter press and all other keys return false so
    // the field handles them normally.
    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
      // 处理事件
      if (currentFragment != null && !TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
        currentFragment.onSearch(mSearchEt.getText().toString().trim());
      }
      hideKeyboard();
      return true;
    }
    return false;
  }

  @Override
  public void onEvent(ActionEvent event) {
    super.onEvent(event);
    if ("action_result_scan_isbn".equals(event.getAction())) {
      Bundle bundle = event.getExtras();
      // A missing ISBN string becomes an empty string, which is still passed to the fragment.
      String isbn = bundle.getString("arg.string", "");
      currentFragment.onSearchIsbn(isbn);
      mSearchEt.clearFocus();
      hideKeyboard();
    }
  }
}
