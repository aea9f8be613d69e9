/*
 * Screen where the user types a digest by hand, optionally attaches a note, picks whether to send,
 * and passes the result on to the next step. onCreate reads the book id, then sets up the toolbar
 * and listeners. onClick handles the three buttons. onActivityResult either takes the note back
 * from the note editor or closes this screen once the digest step reports success. The note and
 * the send choice live in fields that each save press copies into the outgoing intent.
 */
package me.syririx.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import me.syririx.R;
import me.syririx.model.Book;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;

/**
 * 图片识别文字无内容页
 */
public class BitmapNoTransformActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    //顶部
    @Bind(R.id.left_text)
    TextView leftText;

    @Bind(R.id.right_image)
    ImageView rightImage;

    @Bind(R.id.right_text)
    TextView rightText;


    //中部
    @Bind(R.id.transform_edit)
    EditText transformEdit;


    //底部
    @Bind(R.id.save_and_send)
    RadioButton saveAndSend;

    @Bind(R.id.save_no_send)
    RadioButton saveNoSend;

    @Bind(R.id.tramsform_rg)
    RadioGroup tramsformRg;

    @Bind(R.id.transform_take_photo)
    TextView transformTakePhoto;

    @Bind(R.id.transform_save_digest)
    TextView transformSaveDigest;

    @Bind(R.id.bottom_bar_layout)
    LinearLayout bottomBarLayout;

    /**
     * Matches saveAndSend being checked in initUI, which happens before the listener is attached,
     * so no callback sets this value at start-up.
     */
    private boolean isSend = true;

    private InputMethodManager imm;
    /**
     * Zero means the extra was absent, and onClick uses it to choose between two follow-up
     * screens.
     */
    private long bookId;

    @Bind(R.id.note_layout)
    LinearLayout noteLayout;

    @Bind(R.id.note_text)
    TextView noteText;


    /**
     * Holds the note from the last successful note-editor result; while it is null or empty, no
     * note extra is sent anywhere.
     */
    String note;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate runs; the bound view fields are used only after that call
        // returns.
        activity_layout_res = R.layout.activity_bitmap_no_transform;
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the window first appears, even though an EditText is
        // on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // With no extra the id is 0, which later routes the digest to AddDigestActivity instead of
        // AddDigestMenuActivity.
        bookId = getIntent().getLongExtra("me.syririx.argument.bookid",0);
        initToolBar();
        initUI();
    }

    private void initToolBar() {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.mark_down));
        titleTextView.setText(getString(R.string.make_digest));

        rightText.setOnClickListener(this);
    }

    private void initUI() {
        noteLayout.setVisibility(View.GONE);
        // Checked before the listeners are attached, so isSend keeps its initial true rather than
        // being set by a callback.
        saveAndSend.setChecked(true);
        saveAndSend.setOnCheckedChangeListener(this);
        saveNoSend.setOnCheckedChangeListener(this);

        transformTakePhoto.setOnClickListener(this);
        transformSaveDigest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.transform_take_photo:
                Intent intent=new Intent(this,CameraActivity.class);
                startActivity(intent);
                // Finishing here means pressing back from the camera does not return to this
                // screen.
                finish();
                break;
            case R.id.transform_save_digest:
                // Nothing is sent unless checkDigest accepts the trimmed text, and checkDigest
                // shows its own toast when it rejects it.
                if (checkDigest()){
                    Intent intentDigestMenu;
                    if (bookId==0) {
                         intentDigestMenu = new Intent(this, AddDigestActivity.class);
                        intentDigestMenu.putExtra("me.syririx.argument.digest.content", transformEdit.getText().toString().trim());
                        intentDigestMenu.putExtra("me.syririx.argument.digest.state", isSend);
                        if (!TextUtils.isEmpty(note)) {
                            intentDigestMenu.putExtra("me.syririx.argument.digest.note", note);
                        }
                    }else{
                         intentDigestMenu=new Intent(this,AddDigestMenuActivity.class);
                        // Only book_id is set on this Book, and its toString form travels as the
                        // book extra.
                        Book book=new Book();
                        book.book_id=bookId;
                        intentDigestMenu.putExtra("me.syririx.argument.digest.content",transformEdit.getText().toString().trim());
                        intentDigestMenu.putExtra("me.syririx.argument.digest.state", isSend);
                        if (!TextUtils.isEmpty(note)) {
                            intentDigestMenu.putExtra("me.syririx.argument.digest.note", note);
                        }
                        intentDigestMenu.putExtra("me.syririx.argument.book",book.toString());

                    }
                    // A RESULT_OK reply to this request code closes this screen in
                    // onActivityResult.
                    startActivityForResult(intentDigestMenu, Constants.REQUEST_SKIP_BOOKCONIFG_CODE);
                }

                break;
            case R.id.right_text:
                // Passes the current note, if any, so the editor can start from it; the reply
                // comes back under REQUEST_NOTE_CODE.
                Intent intentWriteNote = new Intent(this, WriteNoteActivity.class);
                if (!TextUtils.isEmpty(note)) {
                    intentWriteNote.putExtra("me.syririx.argument.digest.note", note);
                }
                startActivityForResult(intentWriteNote, Constants.REQUEST_NOTE_CODE);
                break;
        }
    }

    /**
     * Checks the trimmed text twice: empty text gives one toast, and fewer than 10 characters
     * gives another. For example, "  abc  " trims to 3 characters and is rejected, while exactly
     * 10 characters passes.
     */
    private boolean checkDigest(){
       String content=transformEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            Utils.showToast(R.string.digest_content_not_be_empty);
            return false;
        }else if (content.length()<10){
            Utils.showToast(R.string.content_must_greater_than_10);
            return false;
        }
        return true;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.save_and_send:
                if (isChecked){
                    isSend=true;
                }else{
                    isSend=false;
                }
                break;
            case R.id.save_no_send:
                if (isChecked){
                    isSend=false;
                }else{
                    isSend=true;
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, so the keyboard is hidden whichever screen just returned.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(transformEdit.getWindowToken(), 0);

        if (requestCode == Constants.REQUEST_NOTE_CODE) {
            if (resultCode == RESULT_OK) {
                note = data.getStringExtra("me.syririx.argument.digest.note");
                if (!TextUtils.isEmpty(note)) {
                    noteLayout.setVisibility(View.VISIBLE);
                    noteText.setText(note);
                } else {
                    // An empty or missing note from the editor clears the shown note and hides its
                    // row.
                    noteLayout.setVisibility(View.GONE);
                    noteText.setText("");

                }
            }
        }else if (requestCode==Constants.REQUEST_SKIP_BOOKCONIFG_CODE){
            if (resultCode==RESULT_OK){
                finish();
            }
        }

    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // The add-digest-complete action also closes this screen.
        if (intent.getAction().equals("me.syririx.action_add_digest_complete")){
            finish();
        }
    }
}
