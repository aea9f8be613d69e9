/*
 * Increments comment_num of the first book comment with the constructor's id in the list shared
 * with a RecyclerView adapter, then refreshes the whole adapter.
 */
package me.syririx.controller;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import me.syririx.bean.BookComment;
import me.syririx.utils.Utils;

/**
 * 书评评论数累加
 */
public class BookCommentCommentCounterController {

    private int mBookCommentId;
    private RecyclerView.Adapter mAdapter;
    private List<BookComment> mDataList;

    public BookCommentCommentCounterController(RecyclerView.Adapter mAdapter, List<BookComment> mMomentBeans, int mBookCommentId) {
        this.mAdapter = mAdapter;
        this.mDataList = mMomentBeans;
        this.mBookCommentId = mBookCommentId;
    }

    public void handleAddCounter() {
        try {
            // Id 0 or a null or empty list returns with no change.
            if (Utils.isNullForList(mDataList) || mBookCommentId == 0) {
                return;
            }

            for (BookComment bookComment : mDataList) {
                if (mBookCommentId == bookComment.id) {
                    bookComment.comment_num++;
                    break;
                }
            }

            // Refreshes even when no entry matched; exceptions are caught and ignored.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
