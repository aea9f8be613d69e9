/*
 * Shows a captured photo, sends it for text recognition, and lets the user edit the returned text
 * into a digest with an optional note and a send choice. onCreate decodes the photo from the path
 * extra before wiring the toolbar and listeners. The convert button uploads the photo behind a
 * progress overlay. doResult parses the reply, then either fills the editor or shows a toast, and
 * always dismisses the overlay. Saving, note editing and result handling follow the same flow as
 * the manual-entry screen, and onDestroy deletes the photo file.
 */
package me.syririx.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import me.syririx.R;
import me.syririx.model.Book;
import me.syririx.model.TransfromResponse;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;
import me.syririx.utils.LogUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.crop.util.FileUtils;

import okhttp3.Request;

/**
 * 文档转换结果页
 */
public class BitmapTransformActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

    //顶部
    @Bind(R.id.left_text)
    TextView leftText;

    @Bind(R.id.right_image)
    ImageView rightImage;

    @Bind(R.id.right_text)
    TextView rightText;


    //中部
    @Bind(R.id.tramsform_img)
    ImageView tramsformImg;

    @Bind(R.id.transform_btn)
    Button transformBtn;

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

    /**
     * Path of the photo file from the launching intent, used for display, for the upload and for
     * deletion in onDestroy.
     */
    protected String mPath;

    private boolean isSend=true;

    private InputMethodManager imm;

    @Bind(R.id.note_layout)
    LinearLayout noteLayout;

    @Bind(R.id.note_text)
    TextView noteText;

    String note;

    /**
     * Overlay shown during an upload; the error path dismisses and clears it, while doResult only
     * dismisses it.
     */
    private KProgressHUD kProgressHUD;
    private long bookId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_bitmap_transform;
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Zero when no book id was passed, which routes a save to AddDigestActivity.
        bookId = getIntent().getLongExtra("me.syririx.argument.bookid",0);
        // Runs before initUI, so the image is on screen before any listener can start an upload of
        // the same path.
        configBitmap();
        initToolBar();
        initUI();
    }

    private void initToolBar() {
        rightText.setText(getString(R.string.mark_down));
        rightText.setVisibility(View.VISIBLE);
        titleTextView.setText(getString(R.string.make_digest));

        rightText.setOnClickListener(this);
    }

    private void initUI() {
        // Set before its listener is attached, so isSend keeps its initial true.
        saveAndSend.setChecked(true);
        saveAndSend.setOnCheckedChangeListener(this);
        saveNoSend.setOnCheckedChangeListener(this);
        transformBtn.setOnClickListener(this);
        transformTakePhoto.setOnClickListener(this);
        transformSaveDigest.setOnClickListener(this);
        noteLayout.setVisibility(View.GONE);
    }

    void configBitmap(){
        mPath = this.getIntent().getStringExtra("me.syririx.photo.path");
        // decodeFile returns null when the file cannot be decoded, which leaves the image view
        // empty.
        Bitmap bmp = BitmapFactory.decodeFile(mPath);
        tramsformImg.setImageBitmap(bmp);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.transform_take_photo:
                Intent intent=new Intent(this,CameraActivity.class);
                startActivity(intent);
                // Finishing after opening the camera means pressing back from there does not
                // return here.
                finish();
                break;
            case R.id.transform_save_digest:
                if (checkDigest()){
                    Intent intentDigestMenu;
                    // Without a book the digest goes to AddDigestActivity; with one,
                    // AddDigestMenuActivity also receives a Book carrying only its id.
                    if (bookId==0) {
                        intentDigestMenu = new Intent(this, AddDigestActivity.class);
                        intentDigestMenu.putExtra("me.syririx.argument.digest.content", transformEdit.getText().toString().trim());
                        intentDigestMenu.putExtra("me.syririx.argument.digest.state", isSend);
                        if (!TextUtils.isEmpty(note)) {
                            intentDigestMenu.putExtra("me.syririx.argument.digest.note", note);
                        }
                    }else{
                        intentDigestMenu=new Intent(this,AddDigestMenuActivity.class);
                        Book book=new Book();
                        book.book_id=bookId;
                        intentDigestMenu.putExtra("me.syririx.argument.digest.content",transformEdit.getText().toString().trim());
                        intentDigestMenu.putExtra("me.syririx.argument.digest.state", isSend);
                        if (!TextUtils.isEmpty(note)) {
                            intentDigestMenu.putExtra("me.syririx.argument.digest.note", note);
                        }
                        intentDigestMenu.putExtra("me.syririx.argument.book",book.toString());

                    }
                    // A RESULT_OK reply under this code finishes this screen.
                    startActivityForResult(intentDigestMenu, Constants.REQUEST_SKIP_BOOKCONIFG_CODE);
                }

                break;
            case R.id.transform_btn:
                // Uploads the same file shown in the image view, and doResult replaces the editor
                // contents with any recognized text.
                uploadImg(mPath);
                break;
            case R.id.right_text:
                Intent intentWriteNote = new Intent(this, WriteNoteActivity.class);
                if (!TextUtils.isEmpty(note)) {
                    intentWriteNote.putExtra("me.syririx.argument.digest.note", note);
                }
                startActivityForResult(intentWriteNote, Constants.REQUEST_NOTE_CODE);
                break;
        }
    }

    /**
     * Rejects trimmed text that is empty or shorter than 10 characters, each with its own toast. A
     * 12-character line wrapped in spaces still passes once trimmed.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hides the keyboard for any returning result, before the request code is examined.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(transformEdit.getWindowToken(), 0);
        if (requestCode == Constants.REQUEST_NOTE_CODE) {
            if (resultCode == RESULT_OK) {
                // Replaces any earlier note; if the new value is empty, the code below hides the
                // note row and clears its text.
                note = data.getStringExtra("me.syririx.argument.digest.note");
                if (!TextUtils.isEmpty(note)) {
                    noteLayout.setVisibility(View.VISIBLE);
                    noteText.setText(note);
                } else {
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

    private void uploadImg(String path){
        File file=new File(path);
        // The overlay is dimmed and non-cancellable, so the user cannot dismiss it while the
        // request is pending.
        kProgressHUD= KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.commit_pls_wait))
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Sends a multipart POST with the photo as the image part and the current user's token as
        // a form field; the reply body goes to doResult.
        OkHttpUtils
                .post()
                .addFile("image",file.getName(),file)
                .addParams("token", Global.currentUser.token)
                .url("https://api.test.app.example/ocr/readTextFromImage")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Utils.showToast("提交失败0");
                        if (kProgressHUD!=null){
                            kProgressHUD.dismiss();
                            kProgressHUD=null;
                        }
                    }

                    @Override
                    public void inProgress(float progress) {

                    }
                    @Override
                    public void onResponse(String s) {
                        doResult(s);
                    }
                });
    }

    /**
     * Turns the recognition reply into either editor text or a toast. An empty body leaves
     * response null and shows the generic failure toast. A parsed reply with success false shows
     * its error message. A successful reply with missing or blank text shows the not-found toast;
     * otherwise the trimmed text fills the editor. The finally block dismisses the overlay in
     * every case.
     */
    private void doResult(String s){
        if (!TextUtils.isEmpty(s)){
            // Logs the body only when it is non-empty.
            LogUtils.kLog().d(s);
        }
        try{
            TransfromResponse response=null;
            if (!TextUtils.isEmpty(s)){
                response= Global.getGson().fromJson(s,TransfromResponse.class);
            }
            if (response!=null&&response.success){
                // The text is trimmed before both the emptiness test and setText, so a reply of
                // only spaces counts as not found.
                if (response.data!=null&&!TextUtils.isEmpty(response.data.text.toString().trim())){
                    transformEdit.setText(response.data.text.toString().trim());
                }else{
                    Utils.showToast("未找到内容");
                }
            }else if(response!=null){
                Utils.showToast(response.error.message);
            }else{
                Utils.showToast("提交失败1");
            }

        }catch (Exception e){
            // malformed responses show the generic failure toast
            Utils.showToast("提交失败1");
        }finally {
            // Runs on success, failure and exception alike, so the overlay does not stay on screen
            // after a reply.
            if (kProgressHUD!=null){
                kProgressHUD.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the photo file at mPath when this screen is destroyed, before the base teardown
        // runs.
        File file = new File(mPath);
        if (file.exists()){
            FileUtils.deleteFile(file);
        }
        super.onDestroy();
    }
}
