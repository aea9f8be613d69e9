/*
 * Collects free-text feedback and posts it to Urls.SUBMIT_SUGGEST. initViews sets the toolbar
 * title, shows the right toolbar text as a submit action and colours a fixed substring of the
 * feedback_mail string resource with the accent colour. Tapping the right toolbar item validates
 * the trimmed text and calls submitFeedback, whose DialogJsonCallback hides the keyboard before
 * sending and, on success, shows a toast and clears the input. The left toolbar item goes back.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.util.ToastUtils;
import me.syririx.model.BaseModel;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.widget.statusbar.StatusBarUtils;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseSwipeActivity {
    @BindView(R.id.tv_msg)      TextView mMsgTv;
    @BindView(R.id.et_feedback) EditText mFeedbackEt;
    @BindView(R.id.tv_right)    TextView mRightTvRight;
    @BindView(R.id.tv_toolbar_title)    TextView mToolbarTitleTv;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Resources.getColor(int) without a theme is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        mRightTvRight.setText(R.string.submit);
        mRightTvRight.setVisibility(View.VISIBLE);
        mToolbarTitleTv.setText(R.string.feedback);

        // If the resource text lacks the substring, indexOf returns -1 and the span is skipped;
        // end is computed first but used only when start is valid. For example, a match at index 5
        // colours from 5 up to, but not including, 5 plus the substring's length.
        String feedbackMail = getString(R.string.feedback_mail);
        SpannableStringBuilder ssb = new SpannableStringBuilder(feedbackMail);
        int start = feedbackMail.indexOf("feedback@mail.example");
        int end = start + "feedback@mail.example".length();
        if (start >= 0) {
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mMsgTv.setText(ssb);
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    /**
     * Callers pass text that is already trimmed and at least 6 characters long; the callback is
     * given this activity.
     */
    private void submitFeedback(String feedbackContent) {
        HttpParams params = new HttpParams();
        params.put("content", feedbackContent);
        OkGo.post(Urls.SUBMIT_SUGGEST)
            .tag(this)
            .params(params)
            .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    hideKeyboard();
                }

                @Override
                public void onSuccess(HttpResponse<BaseModel> response) {
                    handleSubmitResponse(response);
                }

                // The response body is not examined; reaching onSuccess alone shows the toast and
                // empties the field.
                private void handleSubmitResponse(HttpResponse<BaseModel> response) {
                    ToastUtils.showShortToast(R.string.msg_feedback_received);
                    mFeedbackEt.setText(null);
                }
            });
    }

    @OnClick({R.id.toolbar_left, R.id.toolbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;

            case R.id.toolbar_right:
                // Trimmed before both checks, so whitespace-only input counts as empty; " hello "
                // trims to 5 characters and fails the minimum of 6, while "thanks!" with 7 passes.
                String content = mFeedbackEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShortToast(R.string.cannot_empty);
                } else if (content.length() < 6) {
                    ToastUtils.showShortToast(R.string.at_least_6);
                } else {
                    submitFeedback(mFeedbackEt.getText().toString().trim());
                }
                break;
        }
    }
}
