/*
 * Composes and posts a comment on one book. The book id and name arrive as intent extras; the name
 * becomes the title, and the keyboard is raised on the input after a delay. Tapping the comment
 * text checks the trimmed length before sending the request. On success it builds a local
 * BookComment from the returned id and the stored user profile, posts it as an Intent on EventBus,
 * and then finishes shortly after.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import me.syririx.R;
import me.syririx.bean.BookComment;
import me.syririx.bean.UserInfoEntity;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.CreateBookCommentResp;
import me.syririx.utils.Utils;

public class SendBookCommentActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.et_content)
    EditText et_content;

    private long mBookId;
    private String mBookName;
    /**
     * Created when the activity is constructed, so it posts to that thread's looper; both delayed
     * runnables go through it.
     */
    private Handler mHandler=new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_send_book_comment;
        super.onCreate(savedInstanceState);
        parseArguments();
        initUI();
    }

    private void initUI() {
        titleTextView.setText(mBookName);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.comment));
        rightText.setOnClickListener(this);

        // Asks for the keyboard on et_content only after a 400 ms delay instead of immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showSoftkeyboard(SendBookCommentActivity.this,et_content);
            }
        },400);
    }

    /**
     * The title key is spelled "agrument" both here and in parseArguments; the two must stay
     * identical or the title arrives null.
     */
    public static void initArguments(Intent intent, long bookId,String bookName) {
        intent.putExtra("me.syririx.argument.bookid", bookId);
        intent.putExtra("me.syririx.agrument.booktitle", bookName);
    }

    private void parseArguments() {
        if (getIntent() != null) {
            // A missing id reads as 0.
            mBookId = getIntent().getLongExtra("me.syririx.argument.bookid", 0);
            mBookName = getIntent().getStringExtra("me.syririx.agrument.booktitle");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_text:
                // The keyboard closes on every tap, whether or not the text passes the checks.
                Utils.closeInputMethod(this,et_content);
                String content = et_content.getText().toString().trim();
                // Length is counted in chars after trimming. For example, "  abcdefg  " trims to 7
                // chars and gets the under-10 toast, while 3001 chars gets the over-3000 toast;
                // only lengths from 10 to 3000 reach the request.
                if (TextUtils.isEmpty(content)||content.length()<10||content.length()>3000) {
                    if (TextUtils.isEmpty(content)) {
                        Utils.showToast(R.string.content_is_empty);
                    } else if (content.length() < 10) {
                        Utils.showToast("内容不可少于10字");
                    } else if (content.length() > 3000) {
                        Utils.showToast("内容不可超过3000字");
                    } else {
                        Utils.showToast("内容字数限制10-3000字");
                    }
                } else {
                    reqCreateComment(content);
                }
                break;
        }
    }

    private void reqCreateComment(final String content) {
        RequestParams params = new RequestParams();
        // The book id is sent as a long, and the type is fixed to "book".
        params.addFormDataPart("id", mBookId);
        params.addFormDataPart("type", "book");
        params.addFormDataPart("content", content);

        HttpRequest.post("http://api.app.example/comment/create", params, new HttpCallback<CreateBookCommentResp>(this) {
            @Override
            public void onRespSuccess(CreateBookCommentResp commentResp) {
                try {
                    Utils.showToast(getString(R.string.success_add_book_comment));
                    et_content.setText("");

                    // The local copy lets listeners show the new comment without reloading;
                    // created_at is in seconds, from currentTimeMillis divided by 1000.
                    BookComment newBookComment = new BookComment();
                    newBookComment.id = commentResp.id;
                    newBookComment.book_id = (int) mBookId;
                    newBookComment.content = content;
                    newBookComment.created_at = System.currentTimeMillis() / 1000;

                    UserInfoEntity userInfoEntity = new UserInfoEntity();
                    // A non-numeric stored user id throws here and is caught below, which skips
                    // the event and the finish; the input has already been cleared.
                    userInfoEntity.id = Long.parseLong(PersistenceUtils.getUserId());
                    userInfoEntity.avatar = PersistenceUtils.getAvatar();
                    userInfoEntity.username = PersistenceUtils.getUsername();
                    newBookComment.user_info = userInfoEntity;

                    // The action and the extra key are the same string, and the book id is put as
                    // an int here, although it arrived as a long.
                    Intent intent = new Intent("me.syririx.argument.sendbookcomment");
                    intent.putExtra("me.syririx.argument.sendbookcomment", newBookComment);
                    intent.putExtra("me.syririx.argument.bookid", (int) mBookId);
                    EventBus.getDefault().post(intent);
                    // Closes the screen 100 ms after the event is posted rather than straight
                    // away.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            finish();
                        }
                    },100);
                } catch (Exception e) {

                }
            }

            @Override
            public void onRespFailure(CreateBookCommentResp commentResp) {

            }
        });
    }
}
