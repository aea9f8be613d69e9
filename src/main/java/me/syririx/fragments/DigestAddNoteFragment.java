/*
 * Lets the user edit one digest entry (text or photo excerpt, page number, note, target excerpt
 * book and a save-or-publish choice) held in an AddDigestBean passed through the arguments.
 * onCreate reads the bean and photo path, onCreateView binds the views, and initUI sets the layout
 * by digest type, then calls initData to copy the bean into the views and initListener to attach
 * handlers. Outside append mode, initData also asks the server for the newest excerpt book and
 * writes it into the bean. appendExcerpt saves the current edits into the bean and opens the
 * camera, and onNewIntent re-runs initData to merge the appended excerpt. getAddDigestBean copies
 * the views back into the bean for the caller.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.activities.SelectDigestBookActivity;
import me.syririx.bean.ExcerptBook;
import me.syririx.model.AddDigestBean;
import me.syririx.model.UserBookDigest;
import me.syririx.model.UserBookDigestListResponse;
import me.syririx.net.RequestParams;
import me.syririx.net.RequestServerTask;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.ExcerptBookResp;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Utils;
import me.syririx.widget.smoothcamera.view.CameraActivity;

public class DigestAddNoteFragment extends BaseFragment implements  View.OnClickListener {

    @Bind(R.id.btn_select_digestbook)
    TextView mSelectDigestBookBtn;

    @Bind(R.id.et_page_num)
    EditText et_page_num;                  //页码

    @Bind(R.id.et_note)
    EditText et_note;

    @Bind(R.id.tv_note_hint)
    TextView tv_note_hint;

    @Bind(R.id.et_digest)
    EditText et_digest;                    //摘要

    @Bind(R.id.iv_digest)
    ImageView iv_digest;                   //摘要图片

    @Bind(R.id.cb_save_not_send)
    CheckBox cb_save_not_send;

    @Bind(R.id.tv_save_send)
    TextView tv_save_send;

    @Bind(R.id.btn_append_excerpt)
    Button btn_append_excerpt;

    /**
     * The single mutable bean that is read into the views and written back from them;
     * onEventMainThread replaces it outright when a book is chosen.
     */
    private AddDigestBean mAddDigestBean;
    /**
     * Photo file path, decoded only when the digest type is image.
     */
    private String mAbsolutePath;
    @Bind(R.id.tv_excerpt_title)
    TextView mExcerptTitleTv;

    @Bind(R.id.tv_text_length)
    TextView mTextLengthTv;
    @Bind(R.id.ll_text_length_layout)
    LinearLayout mTextLengthLayout;

    /**
     * The Handler is created when the fragment is constructed and runs the delayed focus request
     * in onClick.
     */
    private Handler mHandler = new Handler();

    /**
     * The keys here must match the ones onCreate reads; the bean is stored as a Serializable so it
     * survives fragment recreation.
     */
    public static DigestAddNoteFragment newInstance(String photoFilePath, AddDigestBean addDigestBean) {
        DigestAddNoteFragment fragment = new DigestAddNoteFragment();
        Bundle args = new Bundle();
        args.putString("me.syririx.photo.path", photoFilePath);
        args.putSerializable("me.syririx.argument.adddigest", addDigestBean);

        fragment.setArguments(args);
        return fragment;
    }

    public DigestAddNoteFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was created through newInstance.
        if (getArguments() != null) {
            mAddDigestBean = (AddDigestBean) getArguments().getSerializable("me.syririx.argument.adddigest");
            mAbsolutePath = getArguments().getString("me.syririx.photo.path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_digest_add_note, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The focus listener is cleared before ButterKnife.unbind nulls the views, so its
        // callback, which reads et_note and tv_note_hint, cannot run against released fields.
        et_note.setOnFocusChangeListener(null);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initUI(View v) {
        super.initUI(v);
        // An image digest counts as "my digest". It gets a different title, hides the length
        // counter and cannot append further excerpts.
        boolean isMyDigest = (mAddDigestBean.type == Constants.DIGEST_TYPE_IMAGE);
        mExcerptTitleTv.setText(isMyDigest ? R.string.my_digest : R.string.digest);
        mTextLengthLayout.setVisibility(isMyDigest ? View.GONE : View.VISIBLE);
        if (isMyDigest) {
            btn_append_excerpt.setVisibility(View.GONE);                            //我的摘抄不能追加摘抄
        }
        initData();
        initListener();
    }

    /**
     * Re-runs initData on the current bean. In append mode this adds mAppendExcerpt to content
     * again and refills every view.
     */
    public void onNewIntent(Intent intent) {
        initData();                                                                 //初始摘抄的数据
    }

    @OnClick(R.id.btn_append_excerpt)
    void appendExcerpt() {
        // mAppendExcerpt is reset so the next initData adds only what the coming capture supplies.
        // The current field values are stored in the bean so they survive the trip through the
        // camera.
        mAddDigestBean.isAppendMode = true;
        mAddDigestBean.mAppendExcerpt = "";
        mAddDigestBean.content = et_digest.getText().toString();
        mAddDigestBean.pageNumber = et_page_num.getText().toString();
        mAddDigestBean.note = et_note.getText().toString();
        mAddDigestBean.publishState = cb_save_not_send.isChecked() ? "save" : "publish";
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        // With CLEAR_TOP, an existing CameraActivity in the task is brought forward and the
        // activities above it are finished, instead of a new instance being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CameraActivity.initArguments(intent, mAddDigestBean.bookId, mAddDigestBean);
        startActivity(intent);
    }

    private void initListener() {
        mSelectDigestBookBtn.setOnClickListener(this);
        tv_save_send.setOnClickListener(this);
        tv_note_hint.setOnClickListener(this);

        et_note.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view == null) return;
                // The note field collapses back to its hint only when it loses focus while empty;
                // a note with text stays open.
                if (!hasFocus && TextUtils.isEmpty(et_note.getText())) {
                    tv_note_hint.setVisibility(View.VISIBLE);
                    et_note.setVisibility(View.GONE);
                }
            }
        });
        et_digest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length and turns red past 500 characters: 500
                // stays black, 501 shows "501" in red.
                mTextLengthTv.setText(String.valueOf(s == null ? 0 : s.length()));
                mTextLengthTv.setTextColor(et_digest.getText().length() > 500 ? getResources().getColor(R.color.red_tab_text) : getResources().getColor(R.color.black_text));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * In append mode, null content and excerpt become "" before joining so += never inserts
     * "null". For example, content "abc" with excerpt "def" gives "abc\ndef", while empty content
     * gives just "def" with no leading newline.
     */
    private void initData() {
        if (mAddDigestBean.isAppendMode) {
            if (mAddDigestBean.content == null) mAddDigestBean.content = "";
            if (mAddDigestBean.mAppendExcerpt == null) mAddDigestBean.mAppendExcerpt = "";
            if (TextUtils.isEmpty(mAddDigestBean.content)) {
                mAddDigestBean.content += mAddDigestBean.mAppendExcerpt;
            } else {
                mAddDigestBean.content += "\n" + mAddDigestBean.mAppendExcerpt;
            }
        }

        // The digest type decides whether the editable text or the decoded photo is shown; the
        // other view is hidden.
        if (mAddDigestBean.type == Constants.DIGEST_TYPE_TEXT) {
            iv_digest.setVisibility(View.GONE);
            et_digest.setVisibility(View.VISIBLE);
            et_digest.setText(mAddDigestBean.content);
            mTextLengthTv.setText(String.valueOf(et_digest.getText().length()));
            mTextLengthTv.setTextColor(et_digest.getText().length() > 500 ? getResources().getColor(R.color.red_tab_text) : getResources().getColor(R.color.black_text));
        } else if (mAddDigestBean.type == Constants.DIGEST_TYPE_IMAGE) {
            // decodeFile returns null when the file cannot be decoded, and setting a null bitmap
            // leaves the image view empty.
            Bitmap bm = BitmapFactory.decodeFile(mAbsolutePath);
            et_digest.setVisibility(View.GONE);
            iv_digest.setVisibility(View.VISIBLE);
            iv_digest.setImageBitmap(bm);
        }
        et_page_num.setText(mAddDigestBean.pageNumber);
        et_note.setText(mAddDigestBean.note);
        // Exactly one of the note field and its hint is visible: the field when the bean has a
        // note, the hint otherwise.
        et_note.setVisibility(TextUtils.isEmpty(mAddDigestBean.note) ? View.GONE : View.VISIBLE);
        tv_note_hint.setVisibility(TextUtils.isEmpty(mAddDigestBean.note) ? View.VISIBLE : View.GONE);
        // Only the exact string "save" checks the box; null or any other value leaves it
        // unchecked, and getAddDigestBean later writes that state back as "publish".
        cb_save_not_send.setChecked("save".equals(mAddDigestBean.publishState));
        mSelectDigestBookBtn.setText(mAddDigestBean.excerptedBookTitle);
        // The server lookup runs only outside append mode, so coming back from the camera does not
        // overwrite the book already chosen.
        if (!mAddDigestBean.isAppendMode) getNewestExcerptBook();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                onNext();
                break;
            case R.id.tv_save_send:
                // Tapping the label toggles the checkbox, so the text acts as part of the control.
                cb_save_not_send.toggle();
                break;
            case R.id.tv_note_hint:
                tv_note_hint.setVisibility(View.GONE);
                et_note.setVisibility(View.VISIBLE);
                // The 50 ms delay lets et_note become visible and laid out before it is focused
                // and the soft keyboard is shown.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        et_note.requestFocus();
                        Utils.showSoftkeyboard(getActivity(), et_note);
                    }
                }, 50);
                break;
            case R.id.btn_select_digestbook:
                // The chosen book comes back through onEventMainThread, not through an activity
                // result.
                Intent intent = new Intent(getActivity(), SelectDigestBookActivity.class);
                SelectDigestBookActivity.initArguments(intent, mAddDigestBean);
                startActivity(intent);
                break;

        }
    }

    private void onNext() {

    }

    /**
     * Swaps in the whole bean carried by the event and shows its book title. Text still in the
     * views is written into this new bean only when getAddDigestBean or appendExcerpt runs.
     */
    @Override
    public void onEventMainThread(Intent intent) {
        if (intent.getAction().equals("me.syririx.event_select_digest_book")) {
            mAddDigestBean = (AddDigestBean) intent.getSerializableExtra("me.syririx.event_select_digest_book");
            mSelectDigestBookBtn.setText(mAddDigestBean.excerptedBookTitle);
        }
    }

    /**
     * Uses the same view-to-bean mapping as appendExcerpt, so the returned bean always reflects
     * what is currently on screen.
     */
    public AddDigestBean getAddDigestBean() {
        mAddDigestBean.content = et_digest.getText().toString();
        mAddDigestBean.pageNumber = et_page_num.getText().toString();
        mAddDigestBean.note = et_note.getText().toString();
        mAddDigestBean.publishState = cb_save_not_send.isChecked() ? "save" : "publish";
        return mAddDigestBean;
    }

    /**
     * Asks for the newest excerpt book and sends book_id only when the bean has a non-zero bookId.
     * On a response with data it overwrites the bean's book title, excerpt book id, bookId and its
     * string form chapterBookId. When the title is empty, the button shows the select-book prompt
     * instead. Failures and exceptions are dropped, so the bean and button keep their previous
     * values.
     */
    private void getNewestExcerptBook() {
        RequestParams requestParams = new RequestParams();
        if (mAddDigestBean.bookId != 0)
            requestParams.addFormDataPart("book_id", mAddDigestBean.bookId);
        HttpRequest.post("http://api.new.notes.example/excerpt/get_bookshelf_by_book", requestParams, new HttpCallback<ExcerptBookResp>() {

            @Override
            public void onRespSuccess(ExcerptBookResp resp) {
                try {
                    // A response without data leaves the bean and the button untouched.
                    if (resp.data == null) return;
                    ExcerptBook excerptBook = resp.data;
                    mAddDigestBean.excerptedBookTitle = excerptBook.title;
                    mAddDigestBean.excerptedBookId = excerptBook.id;
                    mAddDigestBean.chapterBookId = String.valueOf(excerptBook.book_id);
                    mAddDigestBean.bookId = excerptBook.book_id;
                    mSelectDigestBookBtn.setText(mAddDigestBean.excerptedBookTitle);
                    if (TextUtils.isEmpty(mAddDigestBean.excerptedBookTitle)) {
                        //这里引导用户去手动添加最新笔记
                        mSelectDigestBookBtn.setText(getString(R.string.select_digest_book));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onRespFailure(ExcerptBookResp failuredResp) {

            }
        });
    }

    /**
     * Fetches the user's notebooks newest first and fills the bean's book fields from the first
     * entry. The user id is sent only when a current user exists and its id is not "0".
     */
    @SuppressWarnings("unused")
    private void loadDigestBookList(){
        new RequestServerTask<UserBookDigestListResponse>(UserBookDigestListResponse.class){

            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                if(Global.currentUser != null && !"0".equals(String.valueOf(Global.currentUser.id))){
                    params.put("userId", Global.currentUser.id);
                }
                params.put("pageFrom", "");
                params.put("pageSize", Constants.PAGE_REQUEST_COUNT);
                params.put("pageDirection","DESC");
                return HttpUtil.post("http://api.test.notes.example/notebook/getByUserId",params);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }

            @Override
            protected void onSuccess(UserBookDigestListResponse result) {
                // An empty or missing list ends here with no change.
                if (result.data == null || result.data.length == 0) return;
                try {
                    UserBookDigest userBookDigest = result.data[0];
                    mAddDigestBean.excerptedBookTitle = userBookDigest.title;
                    mAddDigestBean.excerptedBookId = userBookDigest.id;
                    mAddDigestBean.chapterBookId = userBookDigest.getBook_id();
                    // An exception such as a non-numeric book id is caught, and the remaining
                    // steps are skipped, including the button update.
                    mAddDigestBean.bookId = Long.parseLong(userBookDigest.getBook_id());
                    mSelectDigestBookBtn.setText(mAddDigestBean.excerptedBookTitle);
                } catch (Exception e) {
                }
            }
        }.start();
    }
}
