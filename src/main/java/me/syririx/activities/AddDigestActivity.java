/*
 * Lets the user pick the book a digest belongs to and add it to the bookshelf before going on.
 * Books are found either by a typed keyword, paged from the server four at a time with the
 * exchange button, or by an ISBN scanned in QRScanActivity, which returns a single book. Tapping a
 * row in the horizontal list stores its bid or external id and shows its title, author and
 * publisher; the next button posts that id to the notebook endpoint and, on success, hands the
 * digest content, note and state to AddDigestMenuActivity. mSearchType decides how a response is
 * read and whether paging is allowed, and a digest-complete event closes the screen.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.syririx.R;
import me.syririx.adapter.SingleChooseAdapter;
import me.syririx.implement.ItemClickListener;
import me.syririx.model.Book;
import me.syririx.model.BookResponse;
import me.syririx.model.SearchBookListResponse;
import me.syririx.model.SearchBookResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Utils;

public class AddDigestActivity extends BaseActivity implements View.OnClickListener,
        ItemClickListener, TextWatcher, TextView.OnEditorActionListener {
    /**
     * Ids of the chosen book; both are 0 while nothing is chosen, which the next button treats as
     * no selection, and bid wins when both are set.
     */
    private long bid, externalBookId;
    /**
     * Digest state forwarded to the next screen; true when the extra is missing.
     */
    private boolean isSend;
    /**
     * Request code that onActivityResult matches to recognise the scan result.
     */
    public static final int SCAN_REQUEST_CODE = 5630;
    @Bind(R.id.divider)
    View divider;

    @Bind(R.id.search_edit)
    EditText searchEdit;
    @Bind(R.id.search_clear)
    ImageView searchClear;
    @Bind(R.id.go_qrcode)
    ImageView goQrcode;
    @Bind(R.id.search_bar)
    Toolbar searchBar;
    @Bind(R.id.book_find_recyclerview)
    RecyclerView bookFindRecyclerview;
    @Bind(R.id.exchange_button)
    Button exchangeButton;
    @Bind(R.id.layout_find_layout)
    LinearLayout layoutFindLayout;
    @Bind(R.id.txt_book_name)
    TextView txtBookName;
    @Bind(R.id.book_name_edit)
    TextView bookNameEdit;
    @Bind(R.id.txt_author_name)
    TextView txtAuthorName;
    @Bind(R.id.author_name_edit)
    TextView authorNameEdit;
    @Bind(R.id.txt_publisher_name)
    TextView txtPublisherName;
    @Bind(R.id.publisher_name_edit)
    TextView publisherNameEdit;
    @Bind(R.id.next_layout)
    RelativeLayout nextLayout;
    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.toolbar_divider)
    View toolbarDivider;

    /**
     * Last keyword actually searched, not the live text of searchEdit; paging reuses it and an
     * ISBN search clears it.
     */
    public String searchKey = "";
    /**
     * Either SEARCH_BY_KEYWORD or SEARCH_BY_ISBN; it must match the response class, because
     * addDataToList casts the response by this value.
     */
    private int mSearchType;

    SingleChooseAdapter adapter;
    List<Book> dataList;
    /**
     * Page numbers start at 1. The exchange button advances the page, and a new keyword or ISBN
     * search resets it.
     */
    int page = 1;
    private InputMethodManager imm;
    /**
     * Digest text and optional note from the launching intent, forwarded unchanged to
     * AddDigestMenuActivity.
     */
    private String mContent;
    private String mNote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_add_digest;
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContent = getIntent().getStringExtra("me.syririx.argument.digest.content");
        mNote = getIntent().getStringExtra("me.syririx.argument.digest.note");
        isSend = getIntent().getBooleanExtra("me.syririx.argument.digest.state", true);
        initUI();
    }

    private void initUI() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        titleTextView.setText(getString(R.string.make_digest));
        nextLayout.setOnClickListener(this);
        dataList = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bookFindRecyclerview.setLayoutManager(manager);
        adapter = new SingleChooseAdapter(this, dataList);
        // Row taps come back to this activity in onItemClick.
        adapter.setItemClickListener(this);
        bookFindRecyclerview.setAdapter(adapter);

        goQrcode.setOnClickListener(this);
        searchClear.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        exchangeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear:
                searchEdit.setText("");
                break;
            case R.id.go_qrcode:
                Intent intent = new Intent(AddDigestActivity.this, QRScanActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
                break;
            case R.id.exchange_button:
                // Paging works in keyword mode only. Example: after searching a keyword page is 1;
                // each tap clears the selection and asks for page 2, 3 and so on with the same
                // searchKey and pageSize 4, and a non-empty reply replaces the rows.
                if (mSearchType == Constants.SEARCH_BY_KEYWORD) {
                    page++;
                    refreshAdapterTip();
                    searchByKeyword(searchKey);
                }
                break;
            case R.id.next_layout: //将选择的书添加到书架
                // Nothing is sent until a row has been chosen; refreshAdapterTip zeroes both ids
                // whenever the list changes.
                if (bid != 0 || externalBookId != 0) {
                    new RequestServerTask<BookResponse>(BookResponse.class, this, getString(R.string.commit_pls_wait)) {

                        @Override
                        protected String requestServer() {
                            Map<String, Object> params = new HashMap<>();
                            // Sends bookId when the book has an internal id and externalBookId
                            // otherwise, never both.
                            if (bid != 0) {
                                params.put("bookId", bid);
                            } else {
                                params.put("externalBookId", externalBookId);
                            }
                            params.put("token", Global.currentUser.token);
                            return HttpUtil.post("https://api.test.notes.example/notebook/create", params);
                        }

                        @Override
                        protected void onSuccess(BookResponse result) {
                            // A failed result does nothing here; on success the book data goes on
                            // as a string with the digest content and state, and the note only
                            // when it is not empty.
                            if (result.success) {
                                Utils.showToast(R.string.add_to_bookshelves_complete);
                                Intent intent = new Intent(AddDigestActivity.this, AddDigestMenuActivity.class);
                                intent.putExtra("me.syririx.argument.book", result.data.toString());
                                intent.putExtra("me.syririx.argument.digest.content", mContent);
                                intent.putExtra("me.syririx.argument.digest.state", isSend);
                                if (!TextUtils.isEmpty(mNote)) intent.putExtra("me.syririx.argument.digest.note", mNote);
                                startActivity(intent);
                            }
                        }
                    }.start();
                } else {
                    Utils.showToast(R.string.book_info_is_empty);
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // The digest flow ends with this action, which also closes this picker.
        if (intent.getAction().equals("me.syririx.action_add_digest_complete")) {
            finish();
        }
    }

    /**
     * Drops the current selection: zeroes both ids so the next button refuses to send, passes -1
     * to the adapter where onItemClick passes a row position, and empties the three detail fields.
     * Every search, page change and scan result calls it first, so a stale choice is never sent
     * with a changed list.
     */
    public void refreshAdapterTip() {
        bid = 0;
        externalBookId=0;
        adapter.setNotifyTip(-1);
        adapter.notifyDataSetChanged();
        bookNameEdit.setText("");
        authorNameEdit.setText("");
        publisherNameEdit.setText("");
    }

    @Override
    public void onItemClick(View view, Book book, int position) {
        // Marks the tapped position, keeps both ids from the book (either may be 0), and fills
        // each detail field or clears it when the book lacks that value, so no text from an
        // earlier pick remains.
        if (null != adapter) {
            adapter.setNotifyTip(position);
            adapter.notifyDataSetChanged();
            bid = book.bid;
            externalBookId = book.external_book_id;

            if (!TextUtils.isEmpty(book.title)) {
                bookNameEdit.setText(book.title);
            } else {
                bookNameEdit.setText("");
            }

            if (!TextUtils.isEmpty(book.author)) {
                authorNameEdit.setText(book.author);
            } else {
                authorNameEdit.setText("");
            }

            if (!TextUtils.isEmpty(book.publisher)) {
                publisherNameEdit.setText(book.publisher);
            } else {
                publisherNameEdit.setText("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request returning QRScanActivity.RESULT_CODE is used; any other result
        // leaves the screen as it was.
        if (SCAN_REQUEST_CODE == requestCode && QRScanActivity.RESULT_CODE == resultCode) {
            // A scan hides paging and drops the selection even when the scan text turns out empty.
            exchangeButton.setVisibility(View.GONE);
            refreshAdapterTip();
            String scanResult = data.getStringExtra("me.syririx.scan.result");
            if (!TextUtils.isEmpty(scanResult)) {
                // ISBN mode is set before the request so the reply is read as a single book.
                switchSearchType(Constants.SEARCH_BY_ISBN);
                searchByISBN(scanResult);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit, including the clear button, switches back to keyword mode and shows the
        // exchange button but does not search; tapping exchange then pages through searchKey, the
        // last submitted keyword, not the edited text.
        searchClear.setVisibility((s.length() == 0) ? View.INVISIBLE : View.VISIBLE);
        exchangeButton.setVisibility(View.VISIBLE);
        switchSearchType(Constants.SEARCH_BY_KEYWORD);
    }

    private void switchSearchType(int searchType) {
        mSearchType = searchType;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the keyboard search action or an Enter key event; event can be null for editor
        // actions, hence the check.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            switchSearchType(Constants.SEARCH_BY_KEYWORD);
            refreshAdapterTip();
            // A new keyword always starts from page 1.
            page = 1;
            exchangeButton.setVisibility(View.VISIBLE);
            String searchKeyword = v.getText().toString();
            // An empty keyword sends nothing and keeps the old searchKey, though the selection has
            // already been cleared.
            searchByKeyword(searchKeyword);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
            return true;
        }
        return false;
    }

    /**
     * 通过关键字搜索书籍
     */
    private void searchByKeyword(String searchKeyword) {
        // searchKey changes only for a non-empty keyword; the request reads it together with page
        // when it builds its parameters.
        if (searchKeyword.length() != 0) {
            searchKey = searchKeyword;
            new RequestServerTask<SearchBookListResponse>(SearchBookListResponse.class) {

                @Override
                protected String requestServer() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("keyword", searchKey);
                    params.put("page", String.valueOf(page));
                    // Four books per page, the step the exchange button moves through.
                    params.put("pageSize", 4);
                    return HttpUtil.post("http://api.test.notes.example/book/listBasicInfoByKeyword", params);
                }

                @Override
                protected void onPostExecute(String res) {
                    super.onPostExecute(res);
                }

                @Override
                protected void onSuccess(SearchBookListResponse result) {
                    // An empty or missing books array leaves the previous page's rows on screen
                    // while page stays advanced, so a further exchange tap asks for the page after
                    // it.
                    if (result.data != null && (result.data.books != null) && (result.data.books.length != 0)) {
                        bindData(result); //绑定并刷新搜索列表
                    } else {
                        Utils.showToast(R.string.no_more_content);
                    }
                }
            }.start();
        }
    }

    /**
     * 通过ISBN扫描搜索书籍
     */
    private void searchByISBN(String searchKeyword) {
        // Runs before the length check, so even an empty scan text clears searchKey and resets
        // page.
        searchKey = "";
        page = 1;
        if (searchKeyword.length() != 0) {
            new RequestServerTask<SearchBookResponse>(SearchBookResponse.class) {

                @Override
                protected String requestServer() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("isbn", searchKeyword);
                    return HttpUtil.post("http://api.test.notes.example/book/getBasicInfoByIsbn", params);
                }

                @Override
                protected void onPostExecute(String res) {
                    super.onPostExecute(res);
                }

                @Override
                protected void onSuccess(SearchBookResponse result) {
                    // An empty id or the id "0" counts as no book found, and the list keeps its
                    // old rows.
                    if (TextUtils.isEmpty(result.data.id) || "0".equals(result.data.id)) {
                        Utils.showToast(R.string.no_find_book);
                    } else {
                        // Clearing the text fires afterTextChanged, which switches to keyword mode
                        // and shows the exchange button; the next two lines run after it to
                        // restore ISBN mode and hide the button, so bindData reads the response as
                        // a single book.
                        searchEdit.setText("");
                        switchSearchType(Constants.SEARCH_BY_ISBN);
                        exchangeButton.setVisibility(View.GONE);
                        bindData(result);
                    }
                }
            }.start();
        }
    }

    /**
     * A response with success false is ignored; otherwise the rows are replaced and the adapter
     * refreshed.
     */
    protected void bindData(BaseResponse response) {
        if (response.success) {
            addDataToList(response);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void addDataToList(BaseResponse response) {
        // Each successful search replaces the rows rather than adding to them: keyword mode shows
        // the page's array of books, ISBN mode the single book, and any other mode appends
        // nothing.
        if (mSearchType == Constants.SEARCH_BY_KEYWORD) {
            SearchBookListResponse resp = (SearchBookListResponse) response;
            adapter.clear();
            adapter.append(resp.data.books);
        } else if (mSearchType == Constants.SEARCH_BY_ISBN) {
            SearchBookResponse resp = (SearchBookResponse) response;
            adapter.clear();
            adapter.append(resp.data);
        }
        adapter.notifyDataSetChanged();
    }
}
