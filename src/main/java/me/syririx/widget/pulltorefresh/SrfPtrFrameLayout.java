package me.syririx.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.d_2;

import me.syririx.R;
import me.syririx.utils.Utils;

public class SrfPtrFrameLayout extends d_2 {

    public SrfPtrFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public SrfPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SrfPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * All three constructors call this, so the header and timings apply however the layout is
     * created. The loading indicator stays at least 1000 ms, and the header closes over 500 ms.
     */
    private void initViews() {

        in.srain.cube.views.ptr.a.a_2 header = new in.srain.cube.views.ptr.a.a_2(getContext());
        header.setColorSchemeColors(new int[]{getContext().getResources().getColor(R.color.red_new)});
        header.setLayoutParams(new d_2.a_2(-1, -2));
        header.setPadding(0, Utils.dp2px(getContext(), 15), 0, Utils.dp2px(getContext(), 10));
        header.setPtrFrameLayout(this);

        setLoadingMinTime(1000);
        setDurationToCloseHeader(500);
        setHeaderView(header);
        // The header is both the header view and a UI handler, so it gets the pull and refresh
        // state callbacks.
        addPtrUIHandler(header);
        setResistance(2);
    }
}
