/*
 * Lets the user edit a note and hand it back to the calling activity. uiInit sets the title, shows
 * a completion button and preloads any earlier note from the intent. Pressing that button hides
 * the keyboard and returns the trimmed text as the result before finishing.
 */
package me.syririx.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import me.syririx.R;

public class WriteNoteActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.toolbar_divider)
    View toolbarDivider;

    @Bind(R.id.edit_note)
    EditText editNote;

    private InputMethodManager imm;
    private String noteExtra;//之前的笔记

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_write_note;
        super.onCreate(savedInstanceState);

        uiInit();
    }

    private void uiInit() {
        titleTextView.setText(getString(R.string.mark_down));

        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.complete));
        rightText.setOnClickListener(this);

        // Same extra key that onClick uses for the result, so the caller reads the edited note
        // back under the key it sent.
        noteExtra = getIntent().getStringExtra("me.syririx.argument.digest.note");
        if (!TextUtils.isEmpty(noteExtra)) {}

        editNote.setText(noteExtra);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                //发笔记通知写摘录页面
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editNote.getWindowToken(), 0);

                // trim drops surrounding whitespace, so a note of only spaces comes back as an
                // empty string, not null.
                String mark = editNote.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("me.syririx.argument.digest.note", mark);
                // setResult comes before finish so the caller's onActivityResult receives
                // RESULT_OK together with the note.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
