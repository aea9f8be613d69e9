/*
 * Searches for a book, either by a keyword the user types or, in ISBN mode, by a code passed in
 * the Intent, and shows the results in one SearchBookFragment. Callers fill the Intent with one of
 * the two initArguments overloads. onCreate sets the layout and status-bar colour, binds views,
 * reads the arguments, places the fragment and then either opens the keyboard or starts the ISBN
 * search after a short delay. A typed search runs when the Enter key is released. The fromWhere
 * value goes to the fragment at creation and again with each keyword search.
 */
package me.syririx.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.event.EventObject;
import me.syririx.fragments.SearchBookFragment;
import me.syririx.utils.Constants;
import me.syririx.utils.StatusBarCompat;
import me.syririx.utils.Utils;

public class NewDigestBookSearchActivity extends AppCompatActivity implements View.OnClickListener {
    SearchBookFragment mSearchFragment;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbar_title)
    TextView toolbar_title;
    @Bind(R.id.search_edit)
    EditText searchEdit;
    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @Bind(R.id.ll_search)
    LinearLayout ll_search;

    private InputMethodManager imm;
    private Handler mHandler = new Handler();

    /**
     * Read from the Intent, 0 when absent. It is compared only with Constants.SEARCH_BY_KEYWORD,
     * so any other value selects ISBN mode.
     */
    private int searchType = -1; //搜索类型  0:isbn,1:txt
    private int mFromWhere;

    /**
     * Null unless the ISBN overload of initArguments was used.
     */
    private String isbn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_new_digest_search_book);
        StatusBarCompat.setColor(this, getResources().getColor(R.color.red_new), 0);
        // Must follow setContentView and precede uiInit, which uses the bound fields.
        ButterKnife.bind(this);
        parseArguments();
        uiInit();
        initLinstener();
    }

    public static void initArguments(Intent intent, int searchType, int fromWhere) {
        intent.putExtra("me.syririx.search.type", searchType);
        intent.putExtra("me.syririx.argument.fromwhere", fromWhere);
    }

    public static void initArguments(Intent intent, int searchType, String isbn, int fromWhere) {
        intent.putExtra("me.syririx.search.type", searchType);
        intent.putExtra("me.syririx.search.isbn", isbn);
        intent.putExtra("me.syririx.argument.fromwhere", fromWhere);
    }

    private void parseArguments() {
        searchType = getIntent().getIntExtra("me.syririx.search.type", 0);
        isbn = getIntent().getStringExtra("me.syririx.search.isbn");
        mFromWhere = getIntent().getIntExtra("me.syririx.argument.fromwhere", 0);
    }

    private void uiInit() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        toolbar_title.setText(getString(R.string.new_book));
        initFragment();
        // Keyword mode opens the keyboard after 400 ms, overriding the hidden soft-input state set
        // in onCreate.
        if (Constants.SEARCH_BY_KEYWORD == searchType) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.showSoftkeyboard(NewDigestBookSearchActivity.this, searchEdit);
                }
            }, 400);
        } else {
            // ISBN mode hides the search bar and runs the search after 200 ms. commit() in
            // initFragment only schedules the transaction, so the delay gives the fragment time to
            // attach before searchByIsbn is called.
            ll_search.setVisibility(View.GONE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSearchFragment.searchByIsbn(isbn);
                }
            }, 200);
        }
    }

    private void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment gets FROM_SEARCH and the caller's origin; replace drops any fragment
        // already in the container.
        mSearchFragment = SearchBookFragment.newInstance(Constants.FROM_SEARCH, mFromWhere);
        ft.replace(R.id.fragment_container, mSearchFragment);
        ft.commit();
    }

    private void initLinstener() {
        back.setOnClickListener(this);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the Enter release, so one key press triggers one search instead of
                // two. Returning false passes every other key on to the field.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String txt = searchEdit.getText().toString();
                    search(txt);
                    //隐藏软键盘
                    Utils.closeInputMethod(NewDigestBookSearchActivity.this, searchEdit);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                finish();
                break;
        }
    }

    public void search(String key) {
        // TextUtils.isEmpty treats null and "" alike: both show a retry toast instead of
        // searching.
        if (TextUtils.isEmpty(key)) {
            Utils.showToast("识别失败，请重新试试");
        } else {
            if (key.length() == 0) {
                fragmentContainer.setVisibility(View.GONE);
            } else {
                // The origin marker goes to the fragment with every query, not only at creation.
                mSearchFragment.search(key, mFromWhere);
            }
        }
    }

    public void onEventMainThread(EventObject eventObject) {
    }
}
