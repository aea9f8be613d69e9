/*
 * Pull-to-refresh container that, from every constructor, installs a material-style spinner header
 * in the app's red colour and sets the pull timing and resistance.
 */
package me.syririx.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.syririx.R;
import me.syririx.utils.Utils;

public class SrfPtrFrameLayout extends PtrFrameLayout {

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

    private void initViews() {

        in.srain.cube.views.ptr.header.MaterialHeader header = new in.srain.cube.views.ptr.header.MaterialHeader(getContext());
        header.setColorSchemeColors(new int[]{getContext().getResources().getColor(R.color.red_new)});
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, Utils.dp2px(getContext(), 15), 0, Utils.dp2px(getContext(), 10));
        header.setPtrFrameLayout(this);

        // A refresh stays visible for at least 1000 ms, and closing the header takes 500 ms.
        setLoadingMinTime(1000);
        setDurationToCloseHeader(500);
        setHeaderView(header);
        // Registering the header as a UI handler lets it follow pull progress and refresh state.
        addPtrUIHandler(header);
        // Resistance 2 moves the content half as far as the finger.
        setResistance(2);
    }
}
