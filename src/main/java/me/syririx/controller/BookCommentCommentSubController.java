/*
 * Decrements comment_num of the first book comment with the constructor's id in the list shared
 * with a RecyclerView adapter, then refreshes the whole adapter.
 */
package me.syririx.controller;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import me.syririx.bean.BookComment;
import me.syririx.utils.Utils;

public class BookCommentCommentSubController {

    private int mBookCommentId;
    private RecyclerView.Adapter mAdapter;
    private List<BookComment> mDataList;

    public BookCommentCommentSubController(RecyclerView.Adapter mAdapter, List<BookComment> mMomentBeans, int mBookCommentId) {
        this.mAdapter = mAdapter;
        this.mDataList = mMomentBeans;
        this.mBookCommentId = mBookCommentId;
    }

    public void handleSubCounter() {
        try {
            // Id 0 or a null or empty list returns with no change.
            if (Utils.isNullForList(mDataList) || mBookCommentId == 0) {
                return;
            }

            for (BookComment bookComment : mDataList) {
                if (mBookCommentId == bookComment.id) {
                    bookComment.comment_num--;
                    // Floored at 0: comment_num 0 drops to -1 and is reset to 0.
                    if (bookComment.comment_num < 0) {
                        bookComment.comment_num = 0;
                    }
                    break;
                }
            }

            // Refreshes even when nothing matched.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
