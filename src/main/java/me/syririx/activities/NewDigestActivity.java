/*
 * Lets the user find a book by typing a query or scanning a code, then confirm adding the chosen
 * book to the shelves. Two SearchFragment pages share the fragments array: index 0 shows scan
 * results and index 1 shows text results. switchSearchType swaps the visible page and records it
 * in searchType, and search hands a key to whichever page that is. Typing, the keyboard's search
 * action and a scan result all route through these two methods. An event with the star-book action
 * opens a confirm dialog that posts the book to the server and, on success, broadcasts a shelf
 * refresh and closes the screen.
 */
package me.syririx.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.event.EventObject;
import me.syririx.fragments.SearchFragment;
import me.syririx.model.SearchBook;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.colordialog.ColorDialog;

/**
 * 添加摘录
 */
public class NewDigestActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Identifies the scanner's reply in onActivityResult; replies under any other request code are
     * ignored there.
     */
    public static final int SCAN_REQUEST_CODE = 3927;
    /**
     * Index into fragments of the page now shown. -1 means no page yet, and switchSearchType
     * checks for it before hiding a previous page.
     */
    int searchType = -1;
    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.toolbar_divider)
    View toolbarDivider;
    @Bind(R.id.search_edit)
    EditText searchEdit;
    @Bind(R.id.search_clear)
    ImageView searchClear;
    @Bind(R.id.go_qrcode)
    ImageView goQrcode;
    /**
     * Holds the two search pages by search type. switchSearchType creates them on first use and
     * keeps them, so a page's results survive switching away and back.
     */
    SearchFragment[] fragments;
    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;

    private InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_new_digest;
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        uiInit();
    }

    private void uiInit() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        leftText.setText(getString(R.string.cancel));
        // The toolbar's back arrow is replaced by a text cancel button whose click finishes the
        // activity.
        backInToolbar.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        titleTextView.setText(getString(R.string.new_book));
        toolbarDivider.setVisibility(View.GONE);
        leftText.setOnClickListener(this);
        goQrcode.setOnClickListener(this);
        // The array must exist before the two switchSearchType calls below index into it.
        fragments = new SearchFragment[2];
        searchClear.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        // 预先创建两个搜索页面，最终停留在文字搜索
        switchSearchType(0);
        switchSearchType(1);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clear:
                // Clearing the text fires afterTextChanged, which then hides the clear icon and
                // the results container.
                searchEdit.setText("");
                break;
            case R.id.go_qrcode:
                // The scanner's answer comes back through onActivityResult under
                // SCAN_REQUEST_CODE.
                startActivityForResult(new Intent(this, QRScanActivity.class), SCAN_REQUEST_CODE);
                break;
            case R.id.left_text:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST_CODE) {
            // Only a reply with the scanner's own result code is read for the scan-result extra;
            // other replies are ignored.
            if (resultCode == QRScanActivity.RESULT_CODE) {
                String isbn = data.getStringExtra("me.syririx.scan.result");
                if (!TextUtils.isEmpty(isbn)) {
                    // The scan page must be visible before search, because search writes to
                    // whichever page searchType selects. If the box already holds "java", the
                    // switch first refreshes page 0 with "java", and search(isbn) then overwrites
                    // that key with the scanned code.
                    switchSearchType(0);
                    search(isbn);
                    // Shown here because a scan changes no text, so afterTextChanged never runs to
                    // reveal the container.
                    fragmentContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit, including the clear icon's setText(""). Empty text hides the clear
        // icon and the results; any edit also switches to the text page, which does nothing when
        // that page is already shown.
        searchClear.setVisibility(editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        switchSearchType(1);
        fragmentContainer.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Covers both the keyboard's search action and an Enter key event. keyEvent is null for a
        // plain editor action, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String txt = textView.getText().toString();
            // Switches to the text page first, so a typed query never lands on the scan page left
            // behind by a scan.
            switchSearchType(1);
            search(txt);
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            // Returning true consumes the action so the editor does not handle it further.
            return true;
        }
        return false;
    }

    public void search(String key) {
        // An empty key only hides the results. Otherwise the key goes to the page chosen by
        // searchType, which must already be 0 or 1; uiInit guarantees this with its two
        // switchSearchType calls.
        if (key.length() == 0) {
            fragmentContainer.setVisibility(View.GONE);
        } else {
            SearchFragment sf = fragments[searchType];
            sf.searchKey = key;
            sf.refresh();
        }

    }

    void switchSearchType(int type) {
        // Asking for the type already shown does nothing, so the repeated calls from
        // afterTextChanged cost nothing.
        if (type != searchType) {
            SearchFragment current = null;
            // The old page is captured before searchType changes, so it can be hidden in the same
            // transaction that shows the new one.
            if (searchType >= 0) current = fragments[searchType];
            searchType = type;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (current != null) ft.hide(current);

            SearchFragment sf = fragments[searchType];
            // A page is created only the first time its type is shown and is then cached in
            // fragments for later switches.
            if (sf == null) {
                switch (searchType) {
                    case 0:
                        sf = SearchFragment.newInstance(0);
                        break;
                    case 1:
                        sf = SearchFragment.newInstance(1);
                        break;
                }
                fragments[searchType] = sf;
            }
            if (sf != null) {
                // Each page is added only once, tagged "0" or "1" after its type; later switches
                // only show and hide it.
                if (!sf.isAdded()) {
                    ft.add(R.id.fragment_container, sf, String.valueOf(searchType));
                }
                ft.show(sf);
            }
            // commitAllowingStateLoss lets the switch run even from onActivityResult, after state
            // may have been saved. The cost is that the change can be lost if the activity is
            // restored.
            ft.commitAllowingStateLoss();
            String key = searchEdit.getText().toString();
            // The newly shown page is refreshed with the current box text. For example, switching
            // to the text page after typing "abc" shows results for "abc" at once.
            if (key.length() > 0) {
                sf.searchKey = key;
                sf.refreshShowPtr();
            }
        }
    }


    /**
     * Acts only on the star-book action; other EventObject actions are ignored.
     */
    public void onEventMainThread(EventObject eventObject) {
        if (eventObject.getEventAction().equals("me.syririx.event_star_book")) {
            final SearchBook book = eventObject.getSearchBook();
            if (Global.DEBUG)
                Utils.showToast("bookId:" + book.id);
            // Asks for confirmation before any request is sent; the negative button only dismisses
            // the dialog.
            final ColorDialog dialog = new ColorDialog(this);
            dialog.setAnimationEnable(true);
            dialog.setTitle(getString(R.string.add_to_shelves));
            dialog.setContentText(getString(R.string.positive_to_add));
            dialog.setPositiveListener(getString(R.string.ok), new ColorDialog.OnPositiveListener() {
                @Override
                public void onClick(ColorDialog colorDialog) {
                    colorDialog.dismiss();
                    // The task is given the response class, this activity and a please-wait text.
                    // requestServer returns the server's reply, and onSuccess receives it typed as
                    // BaseResponse.
                    new RequestServerTask<BaseResponse>(BaseResponse.class, NewDigestActivity.this, getString(R.string.commit_pls_wait)) {

                        @Override
                        protected String requestServer() {
                            Map<String, Object> params = new HashMap<>();
                            LogUtils.kLog().e("bookId = " + book.id);
                            // The found book (the search rows' SearchBook, which the event carries).
                            params.put("bookId", book.id);
                            // The request carries the signed-in user's token from
                            // Global.currentUser.
                            params.put("token", Global.currentUser.token);
                            return HttpUtil.post("https://api.test.notes.example/notebook/create", params);
                        }

                        @Override
                        protected void onSuccess(BaseResponse response) {
                            // Only a successful reply closes the screen; a failed one leaves it
                            // open with the dialog already dismissed.
                            if (response.success) {
                                // The refresh is posted as a plain Intent on the default EventBus,
                                // so subscribers that take Intent events can reload the shelves.
                                EventBus.getDefault().post(new Intent("me.syririx.action_bookshelves_refresh"));
                                NewDigestActivity.this.finish();
                            }
                        }

                    }.start();
                }
            }).setNegativeListener(getString(R.string.cancel), new ColorDialog.OnNegativeListener() {
                @Override
                public void onClick(ColorDialog colorDialog) {
                    colorDialog.dismiss();
                }
            }).show();

        }
    }
}
