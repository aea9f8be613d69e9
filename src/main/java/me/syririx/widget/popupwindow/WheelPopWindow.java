/*
 * Shows a bottom popup with a curved wheel picker over a list of Catalog items and reports choices
 * to one OnCompleteClickListener. The constructor builds the views and wires the picker to this
 * window. init measures the status bar and screen and resizes the window to full screen, and
 * should run before showPickerWindow, whose offset uses the status bar height. Each wheel
 * selection is stored and signalled through onItemSelected, and the caller reads it back with
 * getCurrentData. Taps on the outer root dismiss the window, while taps on the inner panel are
 * absorbed.
 */
package me.syririx.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.List;

import me.syririx.R;
import me.syririx.bean.Catalog;
import me.syririx.utils.LogUtils;
import me.syririx.widget.wheelpicker.core.AbstractWheelPicker;
import me.syririx.widget.wheelpicker.view.WheelCurvedPicker;

import net.qiujuer.genius.blur.StackBlur;

public class WheelPopWindow extends PopupWindow implements View.OnClickListener, AbstractWheelPicker.OnWheelChangeListener {

    /**
     * Held as an Activity because init and blur need its window and window manager; the
     * constructor's cast throws if given any other Context.
     */
    private Activity mContext;

    private View rootView;
    private View popRoot;
    private WheelCurvedPicker mPicker;
    private Button mButton;
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private View btnSubmit, btnCancel;


    /**
     * 模糊参数区
     */
    private int statusBarHeight;
    private int mWidth;
    private int mHeight;

    /**
     * Screenshot of the decor view with the status bar strip cut off, kept after blur returns.
     */
    private Bitmap mBitmap = null;
    private Bitmap overlay = null;
    private Handler mHandler = new Handler();


    /**
     * Last item the wheel reported; null until the first selection.
     */
    private Catalog currentData;

    protected OnCompleteClickListener onCompleteClickListener;
    
    private List<Catalog> mData;
    private Animation mShowAnim;

    public WheelPopWindow(Context context, List<Catalog> data) {
        super(context);
        mContext = (Activity)context;

        mData = data;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, with outside touch enabled, lets a touch outside the window
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        mShowAnim = AnimationUtils.loadAnimation(context, R.anim.wheelpicker_anim_enter_bottom);

        rootView = LayoutInflater.from(context).inflate(R.layout.pw_wheel, null);
        popRoot = rootView.findViewById(R.id.pop_root_layout);
        mPicker = (WheelCurvedPicker) rootView.findViewById(R.id.pop_wheel_curved);

        if(mPicker != null){
            mPicker.setData(data);
            mPicker.setOnWheelChangeListener(this);
        }
        mButton = (Button) rootView.findViewById(R.id.right_button);
        // The completion button starts hidden, so onCompleteClicked can fire only once the button
        // is made visible.
        mButton.setVisibility(View.GONE);

        mButton.setOnClickListener(this);

        // The inner panel's click listener consumes its taps, so they never reach the root's
        // dismiss handler; onClick has no case for its id.
        popRoot.setOnClickListener(this);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(rootView);
    }

    @Override
    public void onWheelScrolling(float offset, float position) {

    }

    @Override
    public void onWheelSelected(int position, Catalog data) {
        // Assumes a non-null item, since its title is read straight away.
        currentData = data;
        LogUtils.d("WheelPopWindow",currentData.title);
        if(onCompleteClickListener != null){
            onCompleteClickListener.onItemSelected();
        }
    }

    @Override
    public void onWheelScrollStateChanged(int state) {

    }

    public void init() {

        /**
         * 获取状态栏高度
         * */
        Rect frame = new Rect();
        // The top of the visible frame gives the status bar height; it stays 0 if init is never
        // called.
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        LogUtils.d("EditDigest", "" + statusBarHeight);

        // 获取屏幕的高和宽
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        this.setWidth(mWidth);
        // Replaces the constructor's match-parent width and wrap-content height with the screen's
        // pixel size.
        this.setHeight(mHeight);

        mShowAnim.setFillAfter(true);
        mShowAnim.setDuration(500);
    }

    private Bitmap blur(int tag) {

        long start = System.currentTimeMillis();
        //截屏
        View view = mContext.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        mBitmap = view.getDrawingCache();

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Crops the status bar strip, e.g. a 1080x1920 capture with a 72px bar becomes 1080x1848.
        mBitmap = Bitmap.createBitmap(mBitmap, 0, statusBarHeight, width, height - statusBarHeight);

        // 截取原图等比八分之一大小的图片，再做模糊处理

        overlay = Bitmap.createBitmap(width / 8,
                (height - statusBarHeight) / 8, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Drawing at 1/8 scale shrinks the crop into the small overlay, so 1080x1848 becomes
        // 135x231 and the blur has far fewer pixels to process; bitmap filtering smooths the
        // shrink.
        canvas.scale(1 / 8f, 1 / 8f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);

        // The tag picks the StackBlur variant, each with radius 3; any other tag returns the
        // downscaled image unblurred.
        if (tag == 1) {
            overlay = StackBlur.blurNativelyPixels(overlay, 3, false);
        } else if (tag == 2) {
            overlay = StackBlur.blur(overlay, 3, false);

        } else if (tag == 3) {
            overlay = StackBlur.blurNatively(overlay, 3, false);
        }
        long end = System.currentTimeMillis();
        LogUtils.d("EditDigestWindow", "blur time is:" + (end - start));
        return overlay;
    }

    public void showPickerWindow(View parent, int bottomMargin) {

        RelativeLayout.LayoutParams rlParamsAction = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rlParamsAction.bottomMargin = bottomMargin;
        rlParamsAction.topMargin = 200;
        rlParamsAction.leftMargin = 18;

        popRoot.setAnimation(mShowAnim);
        setAnimationStyle(android.R.style.Animation_Toast);

        setOutsideTouchable(true);
        setFocusable(true);
        // With bottom gravity, the y offset raises the window by the status bar height from the
        // bottom edge.
        showAtLocation(parent, Gravity.BOTTOM, 0, statusBarHeight);
        // Plays the enter animation on every show; fill-after keeps the panel at its final
        // position.
        popRoot.startAnimation(mShowAnim);
    }

    public Catalog getCurrentData(){
        return currentData;
    }

    public void setOnCompleteClickListener(OnCompleteClickListener onCompleteClickListener) {
        this.onCompleteClickListener = onCompleteClickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.right_button:
                if(onCompleteClickListener != null){
                    onCompleteClickListener.onCompleteClicked();
                }
                break;

        }
    }

    public interface OnCompleteClickListener {

        void onItemSelected();

        void onCompleteClicked();
    }

}
