/*
 * Checks that a LoadMoreRecyclerView whose end row is hidden and shown again while the hide
 * animation is still running ends up with exactly one end row after its three data rows. A bare
 * Activity hosts the list with a three-row adapter; layout forces measure and layout passes, and
 * idling the main looper lets posted work and animations finish.
 */
package me.syririx.widget.loadmorerecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import me.syririx.AppTest;

/** The end row of a list, hidden and shown again at once, as a new search whose answer comes fast does. */
public class LoadMoreRecyclerViewTest extends AppTest {

    /**
     * Measures exactly at 480 by 800 and lays out, so rows are created without waiting for a
     * frame.
     */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void theEndRowShownAgainWhileItAnimatesOutStaysOneRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // Three 50-pixel rows, which all fit within the 800-pixel height.
                return 3;
            }
        });
        // With load-more off, the end row is the no-more row that setNoLoadMoreHideView toggles.
        list.setHasLoadMore(false);
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);

        // Each pass hides the end row, checks its removal is animating, shows it again before that
        // animation ends, and only then idles, as three quick searches in a row would.
        for (int search = 0; search < 3; search++) {
            list.setNoLoadMoreHideView(true);
            layout(list);
            assertTrue(list.getItemAnimator().isRunning());
            list.setNoLoadMoreHideView(false);
            layout(list);
            shadowOf(Looper.getMainLooper()).idle();
            layout(list);
        }
        // 3 data rows + 1 end row = 4 children; the end row must sit at adapter position 3 and
        // still have its content.
        assertEquals(4, list.getChildCount());
        View endRow = list.getChildAt(3);
        assertEquals(3, list.getChildViewHolder(endRow).getAdapterPosition());
        assertTrue(((ViewGroup) endRow).getChildCount() > 0);
    }
}
