/*
 * Raises the comment count of one excerpt in a shared list by one and refreshes the RecyclerView
 * adapter. The excerpt is chosen by the id passed to the constructor. A zero id or an empty list
 * skips both the change and the refresh, and any exception during the update is dropped silently.
 */
package me.syririx.controller;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import me.syririx.bean.Excerpt;
import me.syririx.utils.Utils;

/**
 * 摘记评论计数器Controller
 *
 */
public class ExcerptCommentCounterController {

    private List<Excerpt> mDataList;
    private int mExcerptId;
    private RecyclerView.Adapter mAdapter;

    public ExcerptCommentCounterController(RecyclerView.Adapter adapter, List<Excerpt> dataList, int excerptId) {
        this.mAdapter = adapter;
        this.mDataList = dataList;
        this.mExcerptId = excerptId;
    }

    /**
     * 计数加1
     */
    public void handleAddCounter() {
        try {
            if (Utils.isNullForList(mDataList) || excerptIdIsInvalid()) {
                return;
            }
            for (Excerpt e : mDataList) {
                if (mExcerptId != e.id) {
                    continue;
                }
                // Only the first excerpt with this id is changed, and the count has no upper
                // clamp.
                ++ e.comment_num;
                break;
            }
            // Refreshes even when no excerpt matched the id.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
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
