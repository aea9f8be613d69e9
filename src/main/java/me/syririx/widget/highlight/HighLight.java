package me.syririx.widget.highlight;

import android.content.Context;
import android.view.View;

/**
 * 新手引导的高亮蒙层：盖在 Activity 上的半透明遮罩，每个高亮的 View 处挖空，旁边放一个提示布局；
 * 点击任意处移除蒙层并回调 OnClickCallback。The project's name for zhy's HighLight, whose
 * builder methods it returns as this type.
 */
public class HighLight extends zhy.com.highlight.HighLight {

    public HighLight(Context context) {
        super(context);
    }

    /** 高亮 Activity 中 id 为 viewId 的 View */
    @Override
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback) {
        super.addHighLight(viewId, decorLayoutId, onPosCallback);
        return this;
    }

    /** 高亮给定的 View */
    @Override
    public HighLight addHighLight(View view, int decorLayoutId, OnPosCallback onPosCallback) {
        super.addHighLight(view, decorLayoutId, onPosCallback);
        return this;
    }

    @Override
    public HighLight setClickCallback(OnClickCallback clickCallback) {
        super.setClickCallback(clickCallback);
        return this;
    }
}
