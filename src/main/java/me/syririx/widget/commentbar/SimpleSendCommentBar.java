package me.syririx.widget.commentbar;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.syririx.R;

/**
 * Bottom bar with a comment field and a send button. The host sets the id of what is commented
 * on (setCommentId) before showing it; pressing send with some text hands id and text to the
 * SimpleOnSendButtonClickListener. The bar neither clears the text nor hides itself: the host
 * does that once the comment went through.
 */
public class SimpleSendCommentBar extends LinearLayout {

    private EditText mEditText;
    private TextView mSendButton;
    private String mCommentId;
    private SimpleOnSendButtonClickListener mOnSendButtonClickListener;

    public SimpleSendCommentBar(Context context) {
        this(context, null);
    }

    public SimpleSendCommentBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSendCommentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        mEditText = new EditText(context);
        mEditText.setId(R.id.et_comment_bar_content);
        mEditText.setHint(R.string.comment_bar_hint);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setMaxLines(4);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mSendButton = new TextView(context);
        mSendButton.setId(R.id.tv_comment_bar_send);
        mSendButton.setText(R.string.review_send);
        mSendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mSendButton.setGravity(Gravity.CENTER);
        mSendButton.setPadding(dp(12), dp(6), dp(12), dp(6));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(8);
        addView(mSendButton, lp);

        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        updateSendButton();
    }

    /** The send button is enabled (red) only while some non-blank text is typed. */
    private void updateSendButton() {
        boolean enabled = !TextUtils.isEmpty(getContent());
        mSendButton.setEnabled(enabled);
        mSendButton.setTextColor(enabled ? getResources().getColor(R.color.red_new) : Color.GRAY);
    }

    protected String getContent() {
        Editable text = mEditText.getText();
        return text == null ? "" : text.toString().trim();
    }

    /** Hands the typed text on; called by the send button and the keyboard's send action. */
    protected void send() {
        String content = getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (mOnSendButtonClickListener != null) {
            mOnSendButtonClickListener.onSend(mCommentId, content);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    /** Id of the item (or comment) the next text answers; passed back by onSend. */
    public void setCommentId(String commentId) {
        mCommentId = commentId;
    }

    public String getCommentId() {
        return mCommentId;
    }

    public void setOnSendButtonClickListener(SimpleOnSendButtonClickListener listener) {
        mOnSendButtonClickListener = listener;
    }

    /** Focus goes to the text field, so that the keyboard types into it. */
    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return mEditText.requestFocus(direction, previouslyFocusedRect);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
