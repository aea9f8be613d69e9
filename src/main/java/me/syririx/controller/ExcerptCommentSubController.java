/*
 * Lowers the comment count of one excerpt in a shared list by one, never below zero, and then
 * refreshes the RecyclerView adapter. The target is the excerpt whose id was given to the
 * constructor. A zero id or an empty list returns before any change, and exceptions are swallowed.
 */
package me.syririx.controller;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import me.syririx.bean.Excerpt;
import me.syririx.utils.Utils;

/**
 * 摘记评论计数扣除Controller
 *
 */
public class ExcerptCommentSubController {

    private List<Excerpt> mDataList;
    private int mExcerptId;
    private RecyclerView.Adapter mAdapter;

    public ExcerptCommentSubController(RecyclerView.Adapter adapter, List<Excerpt> dataList, int excerptId) {
        this.mAdapter = adapter;
        this.mDataList = dataList;
        this.mExcerptId = excerptId;
    }

    /**
     * 计数减1
     */
    public void handleSubCounter() {
        try {
            if (Utils.isNullForList(mDataList) || excerptIdIsInvalid()) {
                return;
            }
            for (Excerpt e : mDataList) {
                if (mExcerptId != e.id) {
                    continue;
                }
                int cnt = e.comment_num;
                cnt = (-- cnt);
                // Example: a comment_num of 1 becomes 0, and 0 stays 0 instead of becoming -1.
                e.comment_num = cnt > 0 ? cnt : 0;
                break;
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * 摘记Id是否无效
     */
    private boolean excerptIdIsInvalid() {
        // Zero is the only id rejected.
        if (mExcerptId == 0) {
            return true;
        }
        return false;
    }
}
