/*
 * Collects where a digest belongs before sending it. onCreate decodes the book from a JSON extra.
 * initData then reads the content, note and publish flag and requests the book's chapter list and
 * its title, author and publisher, and initUI styles the hints and sets the click handlers. The
 * chapter reply picks the mode: with chapters a wheel popup sets mMenuId, and without them the
 * user types a chapter name or order. The complete button validates, adds a chapter on the server
 * when none was picked, posts the excerpt, and opens AddDigestCompleteActivity, whose EventBus
 * action later closes this screen.
 */
package me.syririx.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.bean.Catalog;
import me.syririx.model.Book;
import me.syririx.model.BookInfoResponse;
import me.syririx.model.CatalogArrayListResponse;
import me.syririx.model.CatalogResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.popupwindow.WheelPopWindow;

/**
 * 添加摘要,选择标题/菜单/发送等操作
 */
public class AddDigestMenuActivity extends BaseActivity implements WheelPopWindow.OnCompleteClickListener,
    View.OnClickListener {
    @Bind(R.id.txt_book_name) TextView txtBookName;
    @Bind(R.id.book_name_edit) TextView bookNameEdit;
    @Bind(R.id.txt_author_name) TextView txtAuthorName;
    @Bind(R.id.author_name_edit) TextView authorNameEdit;
    @Bind(R.id.txt_publisher_name) TextView txtPublisherName;
    @Bind(R.id.publisher_name_edit) TextView publisherNameEdit;
    @Bind(R.id.txt_part) TextView txtPart;
    @Bind(R.id.part_name) TextView partName;
    @Bind(R.id.popup_arrow) ImageView popupArrow;
    @Bind(R.id.part_layout) RelativeLayout partLayout;
    @Bind(R.id.edit_part) EditText editPart;
    @Bind(R.id.menu_name) EditText menuName;
    @Bind(R.id.write_part_layout) RelativeLayout writePartLayout;
    @Bind(R.id.txt_page_name) TextView txtPageName;
    @Bind(R.id.page_number_edit) EditText pageNumberEdit;
    @Bind(R.id.layout_input_layout) LinearLayout layoutInputLayout;
    @Bind(R.id.complete_layout) RelativeLayout completeLayout;
    /**
     * Null until the chapter request returns a non-empty list, and reset to null each time
     * chapters are searched.
     */
    WheelPopWindow popWindow;
    private Catalog currentCatalog;
    /**
     * True, which is also the default when the extra is absent, sends publishState publish; false
     * sends save.
     */
    private boolean isSend;
    private String mContent;
    private String mNote;
    /**
     * Stays false until the chapter reply has at least one entry; it decides which chapter row is
     * shown and which validation rule applies.
     */
    private boolean hasMenu;//从服务器获取目录信息
    /**
     * Zero means no chapter is chosen yet. It is set from the wheel's chapter id or from the id
     * returned when a chapter is added, and Long.parseLong throws on a non-numeric id.
     */
    private long mMenuId;
    /**
     * Null when the book extra is missing or empty, in which case initData starts no requests.
     */
    private Book mBook;
    private String pageNumber;
    private InputMethodManager imm;

    @Override public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_add_digest_menu;
        super.onCreate(savedInstanceState);
        // mBook is decoded before initData, because initData only starts its requests when the
        // book is non-null.
        String strBook = getIntent().getStringExtra("me.syririx.argument.book");
        if (!TextUtils.isEmpty(strBook)) {
            mBook = new Gson().fromJson(strBook, Book.class);
        }
        initData();
        initUI();
    }

    private void initUI() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        titleTextView.setText(getString(R.string.make_digest));
        SpannableString inputSpannable = new SpannableString(getString(R.string.input));
        // Colours the whole input word red, so the chapter-name hint reads as the not-found text
        // followed by a red call to type.
        inputSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#d70c17")), 0, inputSpannable.length(),
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuName.setHint(TextUtils.concat(getString(R.string.not_find_part), inputSpannable));
        popupArrow.setOnClickListener(this);
        SpannableString span = new SpannableString(getString(R.string.select_write));
        // Shrinks the select-write note to 70 percent of the normal size after the page number
        // label.
        span.setSpan(new RelativeSizeSpan(0.7f), 0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        txtPageName.setText(TextUtils.concat(getString(R.string.page_number), span));
        completeLayout.setOnClickListener(this);
    }

    private void initData() {
        mContent = getIntent().getStringExtra("me.syririx.argument.digest.content");
        mNote = getIntent().getStringExtra("me.syririx.argument.digest.note");
        isSend = getIntent().getBooleanExtra("me.syririx.argument.digest.state", true);
        if (mBook != null) {
            searchMenuByBookId(mBook.book_id);
            // Empty author, title or publisher values leave the matching text as the layout set
            // it.
            new RequestServerTask<BookInfoResponse>(BookInfoResponse.class) {
                @Override protected String requestServer() {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("bookId", mBook.book_id);
                    return HttpUtil.post("http://api.test.digestapp.example/book/detailInfo", params);
                }

                @Override protected void onSuccess(BookInfoResponse result) {
                    if (!TextUtils.isEmpty(result.data.author)) authorNameEdit.setText(result.data.author);
                    if (!TextUtils.isEmpty(result.data.title)) bookNameEdit.setText(result.data.title);
                    if (!TextUtils.isEmpty(result.data.publisher)) publisherNameEdit.setText(result.data.publisher);
                }
            }.start();
        }
    }

    private void searchMenuByBookId(final long bookId) {
        // Clears the previous state before the request, so a chapter id or popup from earlier
        // results cannot be used while this one is pending.
        hasMenu = false;//把老数据清除
        mMenuId = 0;
        popWindow = null;
        new RequestServerTask<CatalogArrayListResponse>(CatalogArrayListResponse.class) {
            @Override protected String requestServer() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("bookId", bookId);
                return HttpUtil.post("http://api.test.digestapp.example/book/getMenu", params);
            }

            @Override protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override protected void onSuccess(CatalogArrayListResponse result) {
                // A fresh list always drops the previous selection, so the user must pick again.
                currentCatalog = null;
                // A null or empty list switches to typed entry; otherwise the wheel row is shown
                // and a popup is built from the chapters.
                if (result.data == null || result.data.size() == 0) {
                    writePartLayout.setVisibility(View.VISIBLE);
                    partLayout.setVisibility(View.GONE);
                    hasMenu = false;
                } else {
                    hasMenu = true;
                    writePartLayout.setVisibility(View.GONE);
                    partLayout.setVisibility(View.VISIBLE);
                    popWindow = new WheelPopWindow(AddDigestMenuActivity.this, result.data);
                    popWindow.setOnCompleteClickListener(AddDigestMenuActivity.this);
                }
            }
        }.start();
    }

    /** The chapter the wheel settles on is the choice. */
    @Override public void onItemSelected() {
        currentCatalog = popWindow.getCurrentData();
        partName.setText(currentCatalog.title);
        // Keeps mMenuId in step with the label; a chapter id of "12" sets mMenuId to 12.
        mMenuId = Long.parseLong(currentCatalog.id);
    }

    /**
     * 选定章节
     */
    @Override public void onCompleteClicked() {
        // Without a popup there is nothing to read, so the click is ignored.
        if (popWindow != null) {
            currentCatalog = popWindow.getCurrentData();
            partName.setText(currentCatalog.title);
            mMenuId = Long.parseLong(currentCatalog.id);
            popWindow.dismiss();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_arrow:
                // Hides the soft keyboard from the arrow's window before the picker opens.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The arrow does nothing until the chapter request has built a popup.
                if (popWindow != null) {
                    popWindow.init();
                    popWindow.showPickerWindow(v, 100);
                }
                break;
            case R.id.complete_layout:
                // Nothing is sent unless validation passes; checkCommitInfo shows its own toast
                // when it fails.
                if (checkCommitInfo()) {
                    commitDigestInfoCheckHasMenu();
                }
                break;
        }
    }

    private void commitDigestInfoCheckHasMenu() {
        // This is the typed-chapter case, where validation has already ensured the order or name
        // is filled. commitDigest is called only from onSuccess, so the excerpt waits for the new
        // chapter id parsed into mMenuId.
        if (!hasMenu && mMenuId == 0) {//服务器没有目录的时候，自己创建目录mMenuId，用新返回的menuId作为提交摘要的menuId
            new RequestServerTask<CatalogResponse>(CatalogResponse.class, this, getString(R.string.commit_pls_wait)) {
                @Override protected String requestServer() {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("token", Global.currentUser.token);
                    params.put("bookId", mBook.book_id);
                    params.put("title", menuName.getText().toString().trim());
                    params.put("menuOrder", editPart.getText().toString().trim());
                    return HttpUtil.post("http://api.test.digestapp.example/book/addMenu", params);
                }

                @Override protected void onSuccess(CatalogResponse result) {
                    mMenuId = Long.parseLong(result.data.id);
                    commitDigest();
                }
            }.start();
        } else {
            // Covers a wheel choice and also a retry after a chapter was already added: mMenuId is
            // then non-zero, so a second press reuses that id instead of adding another chapter.
            commitDigest();
        }
    }

    private void commitDigest() {
        new RequestServerTask<BaseResponse>(BaseResponse.class, this, getString(R.string.commit_pls_wait)) {
            @Override protected String requestServer() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("bookId", mBook.book_id);
                params.put("token", Global.currentUser.token);
                params.put("menuId", mMenuId);
                // The page number is optional; a blank or whitespace-only entry sends no
                // pageNumber key.
                if (!TextUtils.isEmpty(pageNumberEdit.getText().toString().trim())) {
                    pageNumber = pageNumberEdit.getText().toString().trim();
                    params.put("pageNumber", pageNumber);
                    LogUtils.kLog().e("pageNumber:" + pageNumber);
                }
                params.put("content", mContent);
                params.put("publishState", isSend ? "publish" : "save");
                // The note is sent only when it is non-empty.
                if (!TextUtils.isEmpty(mNote)) {
                    params.put("note", mNote);
                }
                return HttpUtil.post("http://api.test.digestapp.example/excerpt/add", params);
            }

            // This screen stays open beneath the result screen until the completion action arrives
            // through onEventMainThread.
            @Override protected void onSuccess(BaseResponse result) {

                Intent intent = new Intent(AddDigestMenuActivity.this, AddDigestCompleteActivity.class);
                intent.putExtra("me.syririx.agrument.booktitle", bookNameEdit.getText().toString());
                startActivity(intent);
            }
        }.start();
    }


    @Override public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // Finishes only on the action that AddDigestCompleteActivity posts from its shelves
        // button, and passes every other event to the parent.
        if (intent.getAction().equals("me.syririx.action_add_digest_complete")) {
            finish();
        }
    }

    /**
     * Checks run in order and stop at the first failure. Content comes first, then the chapter
     * rule for the current mode. For example, with no server chapters, an order of "3" and a blank
     * name passes, and commit then adds chapter 3.
     */
    private boolean checkCommitInfo() {
        boolean canCommit = false;
        if (TextUtils.isEmpty(mContent)) {
            Utils.showToast(R.string.digest_content_not_be_empty);
        } else if (hasMenu && mMenuId == 0) {//有菜单,但不选
            Utils.showToast(R.string.menu_info_is_empty);
        } else if (!hasMenu && TextUtils.isEmpty(editPart.getText().toString().trim())
            && TextUtils.isEmpty(menuName.getText().toString().trim())) {//没有菜单,且章节序号和章节名都为空
            Utils.showToast(R.string.part_and_menu_is_empty);
        } else {
            canCommit = true;
        }
        return canCommit;
    }
}
