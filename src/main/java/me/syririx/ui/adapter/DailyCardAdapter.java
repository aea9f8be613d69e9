/*
 * Feeds a swipe-card view with one card per Daily, reading from the caller's list, which is kept
 * by reference rather than copied. The card library takes the layout from getCardLayoutId(), the
 * count from getCount() and asks onBindData() to fill card i with its author, book title, publish
 * date and an icon-led content line.
 */
package me.syririx.ui.adapter;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.ConvertUtils;
import com.huxq17.swipecardsview.BaseCardAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.syririx.R;
import me.syririx.model.Daily;
import me.syririx.widget.verticaltextview.TextViewVertical;

/**
 * Binds one Daily per card, inflating the layout id returned by getCardLayoutId().
 * getCount() sets the card count.
 */
public class DailyCardAdapter extends BaseCardAdapter<Daily> {
    /**
     * May be null, in which case getCount() reports zero cards.
     */
    private List<Daily> dailies;

    public DailyCardAdapter(List<Daily> mList) {
        dailies = mList;
    }

    @Override
    public int getCount() {
        return dailies == null ? 0 : dailies.size();
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.list_item_canlendar_swipe;
    }

    @Override
    public void onBindData(int i, View view) {
        TextViewVertical bookName = (TextViewVertical) view.findViewById(R.id.tv_book_name);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        TextView time = (TextView) view.findViewById(R.id.tv_time);
        TextView day = (TextView) view.findViewById(R.id.tv_day);
        TextView author = (TextView) view.findViewById(R.id.tv_author);

        Daily daily = dailies.get(i);

        // A missing or empty author clears the field instead of leaving a bare dash.
        author.setText(TextUtils.isEmpty(daily.author) ? null : "— " + daily.author);

        bookName.setTextSize(ConvertUtils.sp2px(16));
        // Cards are reused, so the title is replaced only when it differs from what is shown and
        // is cleared when the Daily has none.
        if (TextUtils.isEmpty(daily.book_name)) {
            bookName.setText(null);
        } else if (!daily.book_name.equals(bookName.getText())) {
            bookName.setText(daily.book_name);
            bookName.requestLayout();
        }
        bookName.requestLayout();
        // publish_at holds seconds as text, and multiplying by 1000 gives the milliseconds Date
        // expects; non-numeric text throws NumberFormatException.
        Long longTime = Long.parseLong(daily.publish_at) * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String date = simpleDateFormat.format(new Date(longTime));
        // From a formatted "YYYY.MM.DD", the first seven characters give "YYYY.MM" and index 8
        // onward gives "DD".
        time.setText(date.substring(0, 7));
        day.setText(date.substring(8));
        // The icon is decoded from a drawable and sized 20dp by 20dp, then followed by two spaces
        // and the content text.
        cn.iwgang.simplifyspan.unit.SpecialImageUnit roundedIconSpan = new cn.iwgang.simplifyspan.unit.SpecialImageUnit(view.getContext(),
                BitmapFactory.decodeResource(view.getContext().getResources(),
                        R.drawable.rectangle_daily), ConvertUtils.dp2px(20),
                ConvertUtils.dp2px(20), 2);
        cn.iwgang.simplifyspan.SimplifySpanBuild builder = new cn.iwgang.simplifyspan.SimplifySpanBuild();
        builder.append(roundedIconSpan);
        builder.append("  ");
        builder.append(daily.content);
        content.setText(builder.build());
    }
}
