/*
 * Applies a collect or uncollect action to one excerpt in a shared list. It sets the excerpt's
 * favourite flag, moves its favourite count by one and refreshes the RecyclerView adapter. The
 * excerpt is picked by the id given to the constructor. A zero id or an empty list makes
 * handleCollect do nothing, and exceptions are logged rather than rethrown.
 */
package me.syririx.controller;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.util.List;

import me.syririx.bean.Excerpt;
import me.syririx.utils.Utils;

/**
 * 摘记收藏Controller
 *
 */
public class ExcerptCollectController {

    private List<Excerpt> mDataList;
    private int mExcerptId;
    private RecyclerView.Adapter mAdapter;

    public ExcerptCollectController(RecyclerView.Adapter adapter, List<Excerpt> dataList, int excerptId) {
        this.mAdapter = adapter;
        this.mDataList = dataList;
        this.mExcerptId = excerptId;
    }

    /**
     * 处理摘记是否被收藏
     */
    public void handleCollect(boolean isCollect) {
        try {
            if (Utils.isNullForList(mDataList) || excerptIdIsInvalid()) {
                return;
            }
            for (Excerpt e : mDataList) {
                if (mExcerptId != e.id) {
                    continue;
                }
                // is_fav is stored as 1 for collected and 0 otherwise.
                e.is_fav = isCollect ? 1 : 0;
                int favNum = e.fav_num;
                // Example: fav_num 4 with isCollect true gives 5; fav_num 0 with isCollect false
                // gives -1, which the next line turns into 0.
                favNum = isCollect ? (favNum + 1) : (-- favNum);
                // Only the uncollect path can go negative, so only that path is clamped.
                e.fav_num = (isCollect || favNum >= 0) ? favNum : 0;
                break;
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("ExcerptCollectController", "handleCollect failed", e);
        }
    }

    /**
     * 摘记Id是否无效
     */
    private boolean excerptIdIsInvalid() {
        if (mExcerptId == 0) {
            return true;
        }
        return false;
    }
}
