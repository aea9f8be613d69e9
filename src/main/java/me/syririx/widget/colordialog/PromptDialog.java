package me.syririx.widget.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.syririx.R;

/**
 * A one-button notice dialog: a header band whose colour and sign follow the dialog type (info, help,
 * wrong, success, warning), a title, a message and one positive button. Setters may be called before
 * or after show(); the views follow the last value set. The button only calls its listener: the
 * listener dismisses the dialog itself.
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

    public static final int DIALOG_TYPE_INFO = 0;
    public static final int DIALOG_TYPE_HELP = 1;
    public static final int DIALOG_TYPE_WRONG = 2;
    public static final int DIALOG_TYPE_SUCCESS = 3;
    public static final int DIALOG_TYPE_WARNING = 4;
    public static final int DIALOG_TYPE_DEFAULT = DIALOG_TYPE_INFO;

    private static final String[] TYPE_SIGNS = {"i", "?", "\u2715", "\u2713", "!"};
    private static final int[] TYPE_COLORS = {
            R.color.old_w1_prompt_info, R.color.old_w1_prompt_help, R.color.old_w1_prompt_wrong,
            R.color.old_w1_prompt_success, R.color.old_w1_prompt_warning};

    private View mHeader;
    private TextView mSignTv;
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mPositiveBtn;

    private int mDialogType = DIALOG_TYPE_DEFAULT;
    private CharSequence mTitle;
    private CharSequence mContent;
    private CharSequence mPositiveText;
    private OnPositiveListener mPositiveListener;

    public PromptDialog(Context context) {
        super(context, R.style.SimpleDialog);
        mPositiveText = context.getText(R.string.old_w1_prompt_ok);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = View.inflate(getContext(), R.layout.old_w1_prompt_dialog, null);
        setContentView(content);
        mHeader = content.findViewById(R.id.old_w1_prompt_header);
        mSignTv = (TextView) content.findViewById(R.id.old_w1_prompt_sign);
        mTitleTv = (TextView) content.findViewById(R.id.old_w1_prompt_title);
        mContentTv = (TextView) content.findViewById(R.id.old_w1_prompt_content);
        mPositiveBtn = (TextView) content.findViewById(R.id.old_w1_prompt_positive);
        mPositiveBtn.setOnClickListener(this);
        refreshViews();
    }

    /** Fills the views from the values set so far; does nothing before the dialog is created. */
    private void refreshViews() {
        if (mHeader == null) {
            return;
        }
        int color = getContext().getResources().getColor(TYPE_COLORS[mDialogType]);
        mHeader.setBackgroundColor(color);
        mSignTv.setText(TYPE_SIGNS[mDialogType]);
        mTitleTv.setText(mTitle);
        mTitleTv.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mContentTv.setText(mContent);
        mContentTv.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
        mPositiveBtn.setText(mPositiveText);
        mPositiveBtn.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (v == mPositiveBtn) {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    public int getDialogType() {
        return mDialogType;
    }

    /** One of the DIALOG_TYPE_ constants; an unknown type falls back to info. */
    public PromptDialog setDialogType(int type) {
        mDialogType = type >= 0 && type < TYPE_COLORS.length ? type : DIALOG_TYPE_DEFAULT;
        refreshViews();
        return this;
    }

    public PromptDialog setTitleText(CharSequence title) {
        mTitle = title;
        refreshViews();
        return this;
    }

    public PromptDialog setTitleText(int resId) {
        return setTitleText(getContext().getText(resId));
    }

    public PromptDialog setContentText(CharSequence content) {
        mContent = content;
        refreshViews();
        return this;
    }

    public PromptDialog setContentText(int resId) {
        return setContentText(getContext().getText(resId));
    }

    /** Keeps the button's current text. */
    public PromptDialog setPositiveListener(OnPositiveListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        refreshViews();
        return this;
    }

    public PromptDialog setPositiveListener(int resId, OnPositiveListener listener) {
        return setPositiveListener(getContext().getText(resId), listener);
    }

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }
}
