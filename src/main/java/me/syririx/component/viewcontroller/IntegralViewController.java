/*
 * Summarises a list of IntegralItem entries in four text views. The first two show the summed num
 * of succeeded items over the summed num of all items. The third shows the sum of every item
 * except the "overall" one, and the fourth shows that "overall" item's own num. Each figure comes
 * from a separate pass over the list in a private helper.
 */
package me.syririx.component.viewcontroller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.syririx.R;
import me.syririx.model.IntegralItem;

public class IntegralViewController extends BaseViewController<List<IntegralItem>> {
    @BindView(R.id.tv_today_integral_num)
    TextView mTodayIntegralNumTv;
    @BindView(R.id.tv_total_integral_num)
    TextView mTotalIntegralNumTv;
    @BindView(R.id.tv_today_integral)
    TextView mTodayIntegralTv;
    @BindView(R.id.tv_total_integral)
    TextView mTotalIntegralTv;

    public IntegralViewController(Context context) {
        super(context);
    }

    @Override
    public void bindViews(View containerView) {
        ButterKnife.bind(this, containerView);
    }

    @Override
    public void render(List<IntegralItem> data) {
        // Example: items a (num 3, success), b (num 2, no success) and overall (num 5, success)
        // give "8" here and "/10" below, with 5 for the completed count and 5 for the overall
        // count.
        mTodayIntegralNumTv.setText(String.valueOf(getSuccessNum(data)));
        mTotalIntegralNumTv.setText("/" + String.valueOf(getTotalNum(data)));
        // The format string is read from resources and receives a single int argument.
        mTodayIntegralTv.setText(String.format(
                getContext().getString(R.string.today_total_completed),
                getCompletedNum(data)));
        mTotalIntegralTv.setText(String.format(
                getContext().getString(R.string.total_completed_ext),
                getOverallNum(data)));
    }

    @Override public void recycle() {
    }

    // Number of the first item keyed "overall", or 0 if there is none
    private int getOverallNum(@NonNull List<IntegralItem> list) {
        if (list.size() != 0) {
            for (IntegralItem integralItem : list) {
                if ("overall".equals(integralItem.key)) {
                    return integralItem.num;
                }
            }
        }
        return 0;
    }

    private int getCompletedNum(@NonNull List<IntegralItem> list) {
        int total = 0;
        if (list.size() != 0) {
            for (IntegralItem integralItem : list) {
                // Every item except one keyed "overall" adds its num; putting the literal first
                // means a null key counts as not overall.
                total = "overall".equals(integralItem.key)
                        ? total
                        : total + integralItem.num;
            }
        }
        return total;
    }

    private int getTotalNum(@NonNull List<IntegralItem> list) {
        int total = 0;
        if (list.size() != 0) {
            for (IntegralItem integralItem : list) {
                // Unlike getCompletedNum, this sum includes the "overall" item.
                total = total + integralItem.num;
            }
        }
        return total;
    }

    private int getSuccessNum(@NonNull List<IntegralItem> list) {
        int total = 0;
        if (list.size() != 0) {
            for (IntegralItem integralItem : list) {
                // Only items whose success flag is set add their num, whatever their key.
                total = integralItem.success ? total + integralItem.num : total;
            }
        }
        return total;
    }
}
