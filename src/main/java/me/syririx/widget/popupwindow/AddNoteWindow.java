package me.syririx.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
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
import java.util.Timer;
import java.util.TimerTask;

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

public class AddNoteWindow extends PopupWindow implements View.OnClickListener {
    private int mWidth;
    private int mHeight;
    private Bitmap mBitmap = null;
    private Bitmap overlay = null;
    TextView sendButton;
    EditText editText;
    View outView;
    Activity mContext;
    private InputMethodManager imm;
    private ScaleAnimation mShowAnim;
    private int statusBarHeight;
    private Digest mDigest;

    public AddNoteWindow(Activity context) {
        mContext = context;

    }


    public void init(Digest digest) {
        this.mDigest = digest;
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

        setWidth(mWidth);
        setHeight(mHeight);
        mShowAnim = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, 1, 0.5F, 1, 0.5F);
        mShowAnim.setFillAfter(true);
        mShowAnim.setDuration(500);

    }

    private Bitmap blur() {
        // If there is already something to return, do not repeat the work
        if (overlay != null) {
            return overlay;
        }
        long startMs = System.currentTimeMillis();

        View view = mContext.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        mBitmap = view.getDrawingCache();
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
         /*If not out here will not extended screen processing function, 
         * resulting in the blurred below the status bar and the top of the picture is not filled*/
         /*source is the origin of the width*/
        mBitmap = Bitmap.createBitmap(mBitmap, 0, statusBarHeight, width, height - statusBarHeight);
        
         /*Small puts into the memory to enlarge again, 
         * because when the zoom big Toss will automatically blur*/
         /*zoom by 8 times, so for efficiency was optimized for the original image is also reduced to 1/8*/
        overlay = Bitmap.createBitmap((int) (width / 8.0f), (int) ((height - statusBarHeight) / 8.0f), Bitmap.Config.ARGB_8888);
         /*Convenient use of bitmap canvas draw*/
        Canvas canvas = new Canvas(overlay);
         /*image in the efficiency of 1/8*/
        canvas.scale(1 / 8.0f, 1 / 8.0f);
         /*paint anti-aliasing, brush when filtering*/
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        overlay = FastBlur.doBlur(overlay, 3, true);
        Log.i("EditDigestWindow", "blur time is:" + (System.currentTimeMillis() - startMs));

        return overlay;

    }

    private Bitmap blur(int i) {
        long startMs = System.currentTimeMillis();

        View view = mContext.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        mBitmap = view.getDrawingCache();
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
         /*If not out here will not extended screen processing function, 
         * resulting in the blurred below the status bar and the top of the picture is not filled*/
         /*source is the origin of the width*/
        mBitmap = Bitmap.createBitmap(mBitmap, 0, statusBarHeight, width, height - statusBarHeight);
        
         /*Small puts into the memory to enlarge again, 
         * because when the zoom big Toss will automatically blur*/
         /*zoom by 8 times, so for efficiency was optimized for the original image is also reduced to 1/8*/
        overlay = Bitmap.createBitmap((int) (width / 8.0f), (int) ((height - statusBarHeight) / 8.0f), Bitmap.Config.ARGB_8888);
         /*Convenient use of bitmap canvas draw*/
        Canvas canvas = new Canvas(overlay);
         /*image in the efficiency of 1/8*/
        canvas.scale(1 / 8.0f, 1 / 8.0f);
         /*paint anti-aliasing, brush when filtering*/
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        if (i == 1) {
            overlay = StackBlur.blurNativelyPixels(overlay, 3, false);
        } else if (i == 2) {
            overlay = StackBlur.blur(overlay, 3, false);
        } else if (i == 3) {
            overlay = StackBlur.blurNatively(overlay, 3, false);
        }
        Log.i("EditDigestWindow", "blur time is:" + (System.currentTimeMillis() - startMs));
        return overlay;
    }

    public void showMoreWindow(View parent, int mkeboard_height) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.pop_add_comment, null);
        layout.setFocusableInTouchMode(true);
        sendButton = (TextView) layout.findViewById(R.id.popup_send);
        editText = (EditText) layout.findViewById(R.id.popup_edit);
        outView = layout.findViewById(R.id.popup_out);
        outView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        ((TextView) layout.findViewById(R.id.pop_title)).setText(mContext.getString(R.string.note));
        setContentView(layout);
        setAnimationStyle(android.R.style.Animation_Toast);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = mkeboard_height;
        params.topMargin = 200;
        params.leftMargin = 18;
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), blur(2)));
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(parent, Gravity.BOTTOM, 0, statusBarHeight);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Show the soft keyboard once the window is on screen
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                imm = (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 500);


    }

    @Override
    public void dismiss() {
        destroy();
        super.dismiss();
    }


    public void destroy() {
        if (overlay != null) {
            overlay.recycle();
            overlay = null;
            System.gc();
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_out:
                dismiss();
                break;
            case R.id.popup_send:
                String edittext = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(edittext) && edittext.length() > 10) {
                    new RequestServerTask<DigestResponse>(DigestResponse.class, mContext, mContext.getString(R.string.commit_pls_wait)) {

                        @Override
                        protected String requestServer() {
                            Map<String, Object> map = new HashMap<>();
                            map.put("token", Global.currentUser.token);
                            map.put("excerptId", AddNoteWindow.this.mDigest.id);
                            map.put("content", AddNoteWindow.this.mDigest.content);
                            map.put("note", edittext);
                            map.put("publishState", AddNoteWindow.this.mDigest.publish_state);
                            return HttpUtil.post("https://api.test.reader.example/excerpt/edit", map);
                        }

                        @Override
                        protected void onSuccess(DigestResponse response) {
                            if (response.success) {
                                EventObject eventObject = new EventObject();
                                eventObject.setEventAction("me.syririx.action_modify_my_digest");
                                eventObject.setDigest(response.data);
                                EventBus.getDefault().post(eventObject);
                                AddNoteWindow.this.dismiss();
                            }
                        }

                    }.start();
                } else {
                    if (TextUtils.isEmpty(edittext)) {
                        Utils.showToast(mContext.getString(R.string.content_is_empty));
                    } else {
                        Utils.showToast(mContext.getString(R.string.content_must_greater_than_10));
                    }

                }
                break;

            default:
                break;
        }
    }

}
