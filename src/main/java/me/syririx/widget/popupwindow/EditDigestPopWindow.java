/*
 * Shows a full-screen popup for editing a digest's content, note and publish state, drawn over a
 * blurred, downscaled snapshot of the host activity. init must run first: it stores the digest,
 * measures the status bar and the screen, and sizes the window. showMoreWindow then inflates the
 * layout, fills the fields and the source label from the digest, and shows the window. The state
 * toggle and the save button share the publishState field, and saving posts the edited fields
 * through a request task. On success it broadcasts the returned digest on the default EventBus and
 * dismisses, which recycles the bitmaps the blur produced.
 */
package me.syririx.widget.popupwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.event.EventObject;
import me.syririx.model.Digest;
import me.syririx.model.DigestResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.FastBlur;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Utils;

import net.qiujuer.genius.blur.StackBlur;

public class EditDigestPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Host activity, which supplies the window, the display metrics, the strings and the inflater.
     */
    Activity mContext;
    private ScaleAnimation mShowAnim;
    /**
     * Top of the visible display frame in pixels, set in init; the blur crops this many rows off
     * the snapshot, and showAtLocation uses it as the y offset.
     */
    private int statusBarHeight;
    View outView;
    private TextView stateButton;
    private TextView markfromText;
    private TextView saveButton;
    private EditText digestEdit, noteEdit;
    private int mWidth;
    private int mHeight;
    private Bitmap mBitmap = null;
    /**
     * Downscaled, blurred background; blur() without an argument returns it once it is set, so it
     * is reused until destroy clears it.
     */
    private Bitmap overlay = null;
    private InputMethodManager imm;
    private Digest digest;
    /**
     * Seeded from the digest, flipped by the state button between "publish" and "save", and sent
     * on save.
     */
    private String publishState;
    String pageNumberFrom;
    String partName;
    String date;

    public EditDigestPopWindow(Activity context) {
        this.mContext = context;
    }

    /**
     * Must run before showMoreWindow, which needs both the digest and statusBarHeight; it sizes
     * the window to the full display in pixels.
     */
    public void init(Digest digest) {
        this.digest = digest;
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        setWidth(mWidth);
        setHeight(mHeight);

        // Scales from half size to full size about the view's centre over 500 ms; fillAfter keeps
        // the final scale.
        mShowAnim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        mShowAnim.setFillAfter(true);
        mShowAnim.setDuration(500);

    }


    /**
     * Returns the cached overlay if there is one; otherwise it snapshots the decor view, crops off
     * the status bar, draws the result at one-eighth scale and blurs it with radius 3. For
     * example, a 1080x1920 snapshot with a 60 px status bar gives a 1080x1860 crop and a 135x232
     * overlay.
     */
    private Bitmap blur() {
        if (null != overlay) {
            return overlay;
        }

        long startMs = System.currentTimeMillis();

        View view = mContext.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        mBitmap = view.getDrawingCache();

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        // Cropping starts at row statusBarHeight, so the height shrinks by the same amount and the
        // region stays inside the snapshot.
        mBitmap = Bitmap.createBitmap(mBitmap, 0, statusBarHeight, width, height - statusBarHeight);

        overlay = Bitmap.createBitmap((int) (width / 8f),
                (int) ((height - statusBarHeight) / 8f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas by 1/8 lets the full-size crop be drawn into the small overlay in one
        // call, and the filter flag smooths the downsampling.
        canvas.scale(1 / 8f, 1 / 8f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, 3, true);
        Log.i("EditDigestWindow", "blur time is:" + (System.currentTimeMillis() - startMs));
        return overlay;
    }

    /**
     * Does the same capture and downscale as blur(), but always rebuilds overlay and picks the
     * StackBlur routine by type: 1 is blurNativelyPixels, 2 is blur and 3 is blurNatively. Any
     * other type leaves the image downscaled but not blurred; showMoreWindow passes 2.
     */
    private Bitmap blur(int type) {

        long startMs = System.currentTimeMillis();

        View view = mContext.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        mBitmap = view.getDrawingCache();

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        mBitmap = Bitmap.createBitmap(mBitmap, 0, statusBarHeight, width, height - statusBarHeight);

        overlay = Bitmap.createBitmap((int) (width / 8f),
                (int) ((height - statusBarHeight) / 8f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / 8f, 1 / 8f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        // Releases the drawing cache after the downscaled copy has been drawn into overlay.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);

        if (type == 1) {
            overlay = StackBlur.blurNativelyPixels(overlay, 3, false);
        } else if (type == 2) {
            overlay = StackBlur.blur(overlay, 3, false);
        } else if (type == 3) {
            overlay = StackBlur.blurNatively(overlay, 3, false);
        }
        Log.i("EditDigestWindow", "blur time is:" + (System.currentTimeMillis() - startMs));
        return overlay;
    }

    /**
     * Builds the source label from three parts: the formatted creation date plus a space, the page
     * text when page_num is non-zero, and, on a new line, the part title or the no-part string. It
     * writes to markfromText, so it can run only after the layout has been inflated.
     */
    private void setMarkFrom(Digest digest) {

        if (!TextUtils.isEmpty(digest.created_at)) {
            date = Utils.tranformDate(digest.created_at) + " ";
        } else {
            date = "";
        }


        if (null != digest.menu_info) {
            partName = "\n" + String.format(mContext.getString(R.string.name_of_part),
                    digest.menu_info.title);
        } else {
            partName = "\n" + mContext.getString(R.string.no_part);
        }

        if (digest.page_num != 0){
            pageNumberFrom = String.format(mContext.getString(R.string.page_of_book), String.valueOf(digest.page_num));
        } else{
            pageNumberFrom = "";
        }

        // Only the part line gets the 0.7 size span, so the date and page text stay at full size
        // when concatenated.
        SpannableString ss = new SpannableString(partName);
        //设置字体大小（相对值） 参数表示为默认字体大小的多少倍
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        markfromText.setText(TextUtils.concat(date,pageNumberFrom,ss));
    }

    /**
     * Inflates a fresh layout on each call and rebinds every view field to it.
     */
    public void showMoreWindow(View parent, int bottom) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_edit_digest, null);
        view.setFocusableInTouchMode(true);
        saveButton = (TextView) view.findViewById(R.id.pop_save);
        noteEdit = (EditText) view.findViewById(R.id.edit_note);
        digestEdit = (EditText) view.findViewById(R.id.edit_digest);
        stateButton = (TextView) view.findViewById(R.id.pop_state);
        markfromText = (TextView) view.findViewById(R.id.mark_from);

        setMarkFrom(digest);

        //填充内容
        if (null != digest) {
            // An empty content or note leaves the layout's default text in place.
            if (!TextUtils.isEmpty(digest.content)) {
                digestEdit.setText(digest.content);
            }
            if (!TextUtils.isEmpty(digest.note)) {
                noteEdit.setText(digest.note);
            }
        }
        // checkState maps "publish" to the published label and any other value to the
        // not-published label.
        publishState = digest.publish_state;
        stateButton.setText(checkState(publishState));
        stateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        setContentView(view);
        setAnimationStyle(android.R.style.Animation_Toast);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = bottom;
        params.topMargin = 200;
        params.leftMargin = 18;
        // The background is the blurred snapshot, drawn over the window's bounds.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), blur(2)));
        // Focusable so the text fields can take input and the keyboard; outside-touchable so a
        // touch outside the window dismisses it.
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(parent, Gravity.BOTTOM, 0, statusBarHeight);
        digestEdit.setFocusable(true);
        digestEdit.setFocusableInTouchMode(true);
        // Requesting focus after showing puts the cursor in the digest field.
        digestEdit.requestFocus();
    }


    /**
     * Uses s.equals, so s must be non-null.
     */
    public String checkState(String s) {
        String state = "";
        if (s.equals("publish")) {
            state = mContext.getString(R.string.has_published);
        } else {
            state = mContext.getString(R.string.not_publish);
        }
        return state;
    }

    /**
     * Frees the bitmaps before the window closes; a successful save also ends here.
     */
    @Override
    public void dismiss() {
        destroy();
        super.dismiss();
    }

    /**
     * Recycles and clears overlay and mBitmap, so the next blur() builds from a new snapshot. A
     * second call does nothing because both fields are then null.
     */
    public void destroy() {
        if (null != overlay) {
            overlay.recycle();
            overlay = null;
            System.gc();
        }
        if (null != mBitmap) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_state:
                // Only changes local state and the label; nothing is sent until save.
                if (publishState.equals("publish")) {
                    publishState = "save";
                    stateButton.setText(mContext.getString(R.string.not_publish));
                } else {
                    publishState = "publish";
                    stateButton.setText(mContext.getString(R.string.has_published));
                }
                break;
            case R.id.pop_save:
                String content = digestEdit.getText().toString().trim();
                // Trimmed content that is empty shows a toast and sends nothing; an empty note is
                // allowed.
                if (TextUtils.isEmpty(content)) {
                    Utils.showToast(mContext.getString(R.string.content_is_empty));
                    return;
                }
                String note = noteEdit.getText().toString().trim();


                // The base task takes the response type, the activity and a wait message; this
                // subclass supplies the request body and the success handling.
                RequestServerTask<DigestResponse> editDigest = new RequestServerTask<DigestResponse>(
                        DigestResponse.class,
                        mContext,
                        mContext.getString(R.string.commit_pls_wait)) {
                    @Override
                    protected String requestServer() {
                        // Sends the user's token, the digest id, the trimmed content and note, and
                        // the current publishState.
                        Map<String, Object> data = new HashMap<>();
                        data.put("token", Global.currentUser.token);
                        data.put("excerptId", EditDigestPopWindow.this.digest.id);
                        data.put("content", content);
                        data.put("note", note);
                        data.put("publishState", publishState);
                        data.put("screenshot", "why this must be required?");
                        return HttpUtil.post("http://api.test.app.example/excerpt/edit", data);
                    }

                    @Override
                    protected void onSuccess(DigestResponse result) {
                        // When success is false, the window stays open with the edits intact.
                        if (result.success) {
                            EventObject eventBusObject = new EventObject();
                            // Listeners for this action string receive the server's updated
                            // digest.
                            eventBusObject.setEventAction("me.syririx.action_modify_my_digest");
                            eventBusObject.setDigest(result.data);
                            EventBus.getDefault().post(eventBusObject);
                            EditDigestPopWindow.this.dismiss();
                        }
                    }
                };
                editDigest.start();
                break;
        }

    }

}
