/*
 * Shows recognized excerpt text for editing, with a live character count, and returns the edited
 * text through ExcerptProvider. The arguments carry the excerpt and an origin code. For origin 0
 * an empty text brings up a retake dialog, and for origin 1009 the append button is hidden. The
 * append button saves the editor text into the excerpt, sets isAppendMode and opens the camera
 * with the excerpt. setExcerpt takes only the image from the given excerpt and shows the text
 * already held again. getExcerpt marks type 0 and copies the editor text into the excerpt.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.contract.ExcerptProvider;
import me.syririx.model.DoExcerpt;
import me.syririx.ui.activity.CameraActivity;
import me.syririx.util.EditTextUtils;
import me.syririx.widget.dialog.SimpleDialog;

public class RecognitionTextFragment extends BaseFragment implements ExcerptProvider {
    @BindView(R.id.et_content)
    EditText mContentEt;
    @BindView(R.id.tv_text_length)
    TextView mTextLengthTv;
    @BindView(R.id.btn_append)
    Button mAppendBtn;

    private DoExcerpt excerpt;

    /**
     * Defaults to 0, both from the one-argument newInstance and when the key is absent.
     */
    private int origin;

    public static RecognitionTextFragment newInstance(DoExcerpt excerpt) {
        return newInstance(excerpt, 0);
    }

    public static RecognitionTextFragment newInstance(DoExcerpt excerpt, int origin) {
        RecognitionTextFragment fragment = new RecognitionTextFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg.model", excerpt);
        args.putInt("arg.origin", origin);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recognition_text, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first, since showContent and the empty-text check both read excerpt and origin.
        loadArguments();

        showContent();

        // Attached after showContent so that first setText does not pass through the watcher;
        // showContent sets the count itself.
        setupTextWatcher();

        // 识别内容为空时提示重新拍照
        if (TextUtils.isEmpty(excerpt.content) && origin == 0) {
            showRetakeDialog();
        }

        if (origin == 1009) {
            mAppendBtn.setVisibility(View.GONE);
        }
    }

    private void setupTextWatcher() {
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTextLengthTv.setText(String.valueOf(s == null ? 0 : s.length()));
                // Over 800 characters the counter turns red: 801 shows red, and exactly 800 stays
                // in the accent colour. Input is not blocked.
                int color = mContentEt.getText().length() > 800 ? getResources().getColor(R.color.text_red) : getResources().getColor(R.color.colorAccent);
                mTextLengthTv.setTextColor(color);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showContent() {
        mContentEt.setText(excerpt.content);
        // Set directly because the text watcher is not attached yet; null content counts as 0.
        mTextLengthTv.setText(String.valueOf(excerpt.content == null ? 0 : excerpt.content.length()));

        // Only non-empty text moves the cursor to its end, ready for further typing.
        if (null != excerpt && !TextUtils.isEmpty(excerpt.content)) {
            mContentEt.setText(excerpt.content);
            EditTextUtils.moveCursorToEnd(mContentEt);
        }
    }

    private void loadArguments() {
        Bundle args = getArguments();
        excerpt = (DoExcerpt) args.getSerializable("arg.model");
        origin = args.getInt("arg.origin", 0);
    }

    @Override
    public DoExcerpt getExcerpt() {
        // Type 0 marks a text excerpt, where the image fragment sets 1.
        excerpt.type = 0;
        excerpt.content = mContentEt.getText().toString();

        return excerpt;
    }

    @Override
    public void setExcerpt(@NonNull DoExcerpt excerpt) {
        // Only the image is taken from the argument; the content stays the one this fragment saved
        // in onViewClicked.
        this.excerpt.image = excerpt.image;

        // Both branches show the held content; the append branch also clears isAppendMode so later
        // calls take the plain path.
        if (!TextUtils.isEmpty(this.excerpt.content) && this.excerpt.isAppendMode) {
            mContentEt.setText(this.excerpt.content);
            this.excerpt.isAppendMode = false;
        } else {
            mContentEt.setText(this.excerpt.content);
        }
    }

    @OnClick(R.id.btn_append)
    public void onViewClicked() {
        // The editor text is saved into the excerpt before leaving, so setExcerpt can show it
        // again afterwards.
        excerpt.isAppendMode = true;
        excerpt.content = mContentEt.getText().toString();
        CameraActivity.startWithExcerpt(getActivity(), excerpt);
    }

    private void showRetakeDialog() {
        new SimpleDialog(getActivity())
                .setContentText(getString(R.string.msg_retake_pic))
                .setPositiveButton(R.string.ok, new SimpleDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                        // A retake opens the camera for the excerpt's book and closes this
                        // activity; cancel only dismisses and leaves the empty editor.
                        CameraActivity.startWithBook(getActivity(), excerpt.book);
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new SimpleDialog.OnNegativeClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
