/*
 * Applies a favourite or unfavourite of one book comment to a list shared with a RecyclerView
 * adapter. The adapter, list and id are fixed at construction; handleCollect sets is_fav on the
 * first entry with that id, moves fav_num by one and refreshes the whole adapter.
 */
package me.syririx.controller;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import me.syririx.bean.BookComment;
import me.syririx.utils.Utils;

public class BookCommentCollectCounterController {

    private int mBookCommentId;
    private RecyclerView.Adapter mAdapter;
    private List<BookComment> mDataList;

    public BookCommentCollectCounterController(RecyclerView.Adapter mAdapter, List<BookComment> mMomentBeans, int mBookCommentId) {
        this.mAdapter = mAdapter;
        this.mDataList = mMomentBeans;
        this.mBookCommentId = mBookCommentId;
    }

    public void handleCollect(boolean isCollect) {
        try {
            // Id 0 means no target; a null or empty list returns before the adapter is touched.
            if (Utils.isNullForList(mDataList) || mBookCommentId == 0) {
                return;
            }

            for (BookComment bookComment : mDataList) {
                if (mBookCommentId == bookComment.id) {
                    bookComment.is_fav = (isCollect ? 1 : 0);

                    if (isCollect) {
                        bookComment.fav_num++;
                    } else {
                        bookComment.fav_num--;

                        // Floored at 0: fav_num 0 drops to -1 and is reset to 0.
                        if (bookComment.fav_num < 0) {
                            bookComment.fav_num = 0;
                        }
                    }
                    break;
                }
            }

            // Runs even when no entry matched; any exception in the update is caught and ignored.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
