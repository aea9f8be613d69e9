/*
 * Shows the result screen after a digest is submitted. onCreate sets the layout id and then calls
 * the parent, and uiInit fills the toolbar and message text. Pressing the shelves button posts an
 * action Intent on the default EventBus and closes this screen. AddDigestMenuActivity finishes
 * when it receives that same action, so both screens close together.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import me.syririx.R;

/**
 * 发摘要后的结果显示
 */
public class AddDigestCompleteActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.left_text) TextView leftText;
    @Bind(R.id.right_image) ImageView rightImage;
    @Bind(R.id.right_text) TextView rightText;
    @Bind(R.id.toolbar_divider) View toolbarDivider;
    @Bind(R.id.has_save) TextView hasSave;
    @Bind(R.id.toast_text) TextView toastText;
    @Bind(R.id.go_shelves) Button goShelves;

    @Override public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the parent runs.
        activity_layout_res = R.layout.activity_add_digest_complete;
        super.onCreate(savedInstanceState);
        uiInit();

    }

    private void uiInit() {
        // The back control is hidden, so the shelves button is the screen's own way out.
        backInToolbar.setVisibility(View.GONE);
        titleTextView.setText(getString(R.string.make_digest));
        goShelves.setOnClickListener(this);
        String bookName = getIntent().getStringExtra("me.syririx.agrument.booktitle");
        // Without a book title the message keeps its layout text; with one, the title is wrapped
        // between the two bracket strings.
        if (!TextUtils.isEmpty(bookName))
            toastText.setText(getString(R.string.book_left) + bookName + getString(R.string.book_right));
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_shelves:
                // The action string must match the one AddDigestMenuActivity checks in
                // onEventMainThread, or that screen stays open.
                EventBus.getDefault().post(new Intent("me.syririx.action_add_digest_complete"));
                finish();
                break;
        }
    }
}
