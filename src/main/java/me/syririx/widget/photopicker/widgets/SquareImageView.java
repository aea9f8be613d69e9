package me.syririx.widget.photopicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.syririx.widget.photopicker.utils.OtherUtils;

public class SquareImageView extends ImageView {
    int mWidth;
    Context mContext;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        // Calculate the width of each column
        this.mWidth = (OtherUtils.getWidthInPx(mContext) - OtherUtils.dip2px(mContext, 4.0F)) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The main thing is this line, set the width and height of the view
        setMeasuredDimension(mWidth, mWidth);
    }

}
