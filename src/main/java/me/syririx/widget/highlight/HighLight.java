package me.syririx.widget.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导的高亮蒙层：盖在 Activity 上的半透明遮罩，每个高亮的 View 处挖空，旁边放一个提示布局；
 * 点击任意处移除蒙层并回调 OnClickCallback
 */
public class HighLight {

    /** 提示布局的位置：在蒙层中的边距（0 表示不设置） */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /**
     * 摆放某个高亮 View 的提示布局。rightMargin、bottomMargin 是该 View 到蒙层右边、下边的距离，
     * rectF 是它在蒙层中的范围（可以修改，挖空的区域随之改变）
     */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnClickCallback {
        void onClick();
    }

    private static class ViewPosInfo {
        int viewId = -1;
        View view;
        int decorLayoutId;
        OnPosCallback onPosCallback;
    }

    private final Context mContext;
    private final List<ViewPosInfo> mViewRects = new ArrayList<>();
    private OnClickCallback mClickCallback;
    private int mMaskColor = 0xCC000000;
    private View mOverlay;

    public HighLight(Context context) {
        mContext = context;
    }

    /** 高亮 Activity 中 id 为 viewId 的 View */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback) {
        ViewPosInfo info = new ViewPosInfo();
        info.viewId = viewId;
        info.decorLayoutId = decorLayoutId;
        info.onPosCallback = onPosCallback;
        mViewRects.add(info);
        return this;
    }

    /** 高亮给定的 View */
    public HighLight addHighLight(View view, int decorLayoutId, OnPosCallback onPosCallback) {
        ViewPosInfo info = new ViewPosInfo();
        info.view = view;
        info.decorLayoutId = decorLayoutId;
        info.onPosCallback = onPosCallback;
        mViewRects.add(info);
        return this;
    }

    public HighLight setClickCallback(OnClickCallback clickCallback) {
        mClickCallback = clickCallback;
        return this;
    }

    public HighLight maskColor(int maskColor) {
        mMaskColor = maskColor;
        return this;
    }

    /** 在 Activity 的 View 布局完成后显示蒙层 */
    public void show() {
        if (mOverlay != null || !(mContext instanceof Activity)) {
            return;
        }
        final ViewGroup content = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.post(new Runnable() {
            @Override
            public void run() {
                if (mOverlay != null) {
                    return;
                }
                if (content.getWidth() == 0) {
                    content.post(this);
                    return;
                }
                mOverlay = new Overlay(content);
                content.addView(mOverlay, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /** 移除蒙层 */
    public void remove() {
        if (mOverlay != null && mOverlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
        mOverlay = null;
    }

    private class Overlay extends FrameLayout {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<RectF> holes = new ArrayList<>();

        Overlay(ViewGroup content) {
            super(content.getContext());
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            maskPaint.setColor(mMaskColor);
            clearPaint.setColor(Color.TRANSPARENT);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            int[] origin = new int[2];
            content.getLocationInWindow(origin);
            for (ViewPosInfo item : mViewRects) {
                View target = item.view != null ? item.view : content.findViewById(item.viewId);
                if (target == null) {
                    continue;
                }
                int[] location = new int[2];
                target.getLocationInWindow(location);
                RectF rect = new RectF(location[0] - origin[0], location[1] - origin[1],
                        location[0] - origin[0] + target.getWidth(), location[1] - origin[1] + target.getHeight());
                MarginInfo info = new MarginInfo();
                if (item.onPosCallback != null) {
                    item.onPosCallback.getPos(content.getWidth() - rect.right, content.getHeight() - rect.bottom, rect, info);
                }
                holes.add(rect);
                View decor = LayoutInflater.from(getContext()).inflate(item.decorLayoutId, this, false);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) info.leftMargin;
                lp.topMargin = (int) info.topMargin;
                lp.rightMargin = (int) info.rightMargin;
                lp.bottomMargin = (int) info.bottomMargin;
                lp.gravity = (info.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                        | (info.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
                addView(decor, lp);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            for (RectF hole : holes) {
                canvas.drawRect(hole, clearPaint);
            }
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                remove();
                if (mClickCallback != null) {
                    mClickCallback.onClick();
                }
            }
            return true;
        }
    }
}
