/*
 * Edits an existing book comment. The caller packs the position, comment id and text into the
 * Intent with initArguments, and parseArguments reads them back. initUI then preloads the text and
 * opens the keyboard. Tapping the title-bar complete label checks that the trimmed text is 10 to
 * 3000 characters long, then posts the id and content to the edit endpoint. On success, the new
 * text and original position go out on EventBus as an Intent, and the screen closes shortly
 * afterwards.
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
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.CreateBookCommentResp;
import me.syririx.utils.Utils;

public class ModifyBookCommentActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.right_text)
    TextView rightText;
    /**
     * Position of the comment in the caller's list. It defaults to 0 when the extra is absent and
     * is only echoed back in the success event.
     */
    private int mPosition;
    private String mCommentId;
    private String mContent;
    /**
     * Handler created together with the activity; it is used to delay showing the keyboard and
     * finishing the screen.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_send_book_comment;
        super.onCreate(savedInstanceState);
        // Any exception while reading the extras or setting up the views is printed and shown as a
        // system-error toast instead of escaping onCreate.
        try {
            parseArguments();
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(R.string.sys_err);
        }
    }

    private void initUI() {
        titleTextView.setText("修改书评");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.complete));
        rightText.setOnClickListener(this);
        // A null mContent leaves the box empty. The cursor then moves to the end so that editing
        // continues after the existing text.
        et_content.setText(mContent);
        Utils.moveCursorToLast(et_content);
        // The keyboard request is deferred by 400 ms instead of being made directly inside
        // onCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showSoftkeyboard(ModifyBookCommentActivity.this, et_content);
            }
        }, 400);
    }

    /**
     * The keys written here must match the ones parseArguments reads. For example, position 3 and
     * id "42" come back as mPosition 3 and mCommentId "42".
     */
    public static void initArguments(Intent intent, int position, String commentId, String commentContent) {
        intent.putExtra("me.syririx.argument.modifyposition", position);
        intent.putExtra("me.syririx.argument.commentid", commentId);
        intent.putExtra("me.syririx.argument.commentcontent", commentContent);
    }

    private void parseArguments() {
        if (getIntent() != null) {
            mPosition = getIntent().getIntExtra("me.syririx.argument.modifyposition", 0);
            mContent = getIntent().getStringExtra("me.syririx.argument.commentcontent");
            mCommentId = getIntent().getStringExtra("me.syririx.argument.commentid");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                final String content = et_content.getText().toString().trim();
                // Length is counted in chars after trimming. Nine characters give the
                // minimum-length toast and 3001 give the maximum-length toast. The final else
                // cannot be reached, because the outer test already matched one of the three
                // earlier cases.
                if (TextUtils.isEmpty(content) || content.length() < 10 || content.length() > 3000) {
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
                    reqModifyBookComment(content);
                }
                break;
        }
    }

    private void reqModifyBookComment(final String content) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", mCommentId);
        params.addFormDataPart("content", content);
        HttpRequest.post("http://api.new.service.example/comment/edit", params,
                new HttpCallback<CreateBookCommentResp>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The keyboard is hidden as soon as the request starts.
                        Utils.closeInputMethod(ModifyBookCommentActivity.this, et_content);
                    }

                    @Override
                    public void onRespSuccess(CreateBookCommentResp resp) {
                        try {
                            Utils.showToast(getString(R.string.commit_success));
                            et_content.setText("");

                            // The action and extra keys reuse the argument key strings, so a
                            // receiver reads commentcontent and modifyposition under the same
                            // names the caller passed in.
                            Intent intent = new Intent("me.syririx.argument.modifybookcomment");
                            intent.putExtra("me.syririx.argument.commentcontent", content);
                            intent.putExtra("me.syririx.argument.modifyposition", mPosition);
                            EventBus.getDefault().post(intent);
                            // finish is delayed by 100 ms after the toast and the event have been
                            // posted.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 100);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onRespFailure(CreateBookCommentResp resp) {
                    }
                }
        );
    }
}
