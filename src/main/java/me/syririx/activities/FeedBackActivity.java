/*
 * Collects feedback text and posts it to the server. The right-hand title text works as the send
 * button. A tap hides the keyboard and trims the text, and the text is sent only if it is longer
 * than six characters. Otherwise a toast tells the user whether the text was empty or too short.
 * On success, the user is told and the box is cleared.
 */
package me.syririx.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;

import me.syririx.R;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Utils;

/**
 * 主要处理意见反馈功能
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.feedback_edit)
    EditText feedbackEdit;
    private InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_feedback;
        super.onCreate(savedInstanceState);

        initUI();
    }

    /**
     * 初始化 views
     */
    private void initUI() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        titleTextView.setText(getString(R.string.feedback));
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.send));

        rightText.setOnClickListener(this);
        // The layout is shared with the program's feedback screen: its own text box shows here.
        feedbackEdit.setVisibility(View.VISIBLE);
        // The layout's other feedback box is hidden, so only feedbackEdit can be typed into.
        findViewById(R.id.et_feedback).setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                // Runs before validation, so the keyboard closes even when the text is rejected.
                imm.hideSoftInputFromWindow(feedbackEdit.getWindowToken(), 0); //隐藏键盘

                String content = feedbackEdit.getText().toString().trim();
                // Length is checked after trimming. For example, "  abcdef  " trims to 6
                // characters and gets the too-short toast, while "abcdefg" (7 characters) is sent.
                if (!TextUtils.isEmpty(content) && content.length() > 6) {//规定反馈的字数
                    reqSubmitSuggest(content);
                } else {
                    if (TextUtils.isEmpty(content)) {
                        Utils.showToast(R.string.content_is_empty);
                    } else {
                        Utils.showToast(R.string.content_must_greater_than_6);
                    }
                }
                break;
        }
    }


    private void reqSubmitSuggest(String content) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("content",content);
        // Only the trimmed text is sent, as the "content" form field.
        HttpRequest.post("http://api.example/common/suggest",params,new HttpCallback<BaseResp>() {
            @Override
            public void onRespSuccess(BaseResp resp) {
                // Any exception thrown while showing the toast or clearing the box is caught and
                // ignored.
                try {
                    Utils.showToast(getString(R.string.commit_success));
                    feedbackEdit.setText("");
                } catch (Exception e) {

                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {

            }
        });
    }


}
