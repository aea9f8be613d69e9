/*
 * Makes one outlined, rounded grey label per string in the list it keeps, and gives that label to
 * the caller as the item view. It holds the list as given, so changes to that list show up
 * whenever getView and getCount are next called.
 */
package me.syririx.widget.taglayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.syririx.R;

/**
 * One rounded, outlined label per tag. Reads the list it is given, so tags added to that list
 * show on the next layout fill.
 */
public class TagListAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> tags;

    public TagListAdapter(Context context, List<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // A null list is shown as no tags.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public String getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A TextView passed in is reused; TagCloudLayout always passes null, so there a new label
        // is built.
        TextView tag = convertView instanceof TextView ? (TextView) convertView : createTagView();
        tag.setText(getItem(position));
        return tag;
    }

    private TextView createTagView() {
        TextView tag = new TextView(context);
        int color = ContextCompat.getColor(context, R.color.gray_primary);
        tag.setTextColor(color);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int h = dp(12);
        int v = dp(5);
        tag.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        // The outline is half a dp, but at least one pixel: at density 1, dp(0.5f) truncates to 0
        // and the max raises it to 1.
        background.setStroke(Math.max(1, dp(0.5f)), color);
        tag.setBackgroundDrawable(background);
        return tag;
    }

    /**
     * Converts dp to pixels and truncates toward zero, e.g. 12 dp at density 1.5 is 18 px.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
