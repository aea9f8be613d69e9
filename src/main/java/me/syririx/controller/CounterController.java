/*
 * Adjusts a per-book counter in a shared list of Book items and then refreshes the attached
 * RecyclerView adapter. The constructor fixes which list, which book id and which kind of counter
 * later calls act on. handleAddCounter and handleDelCounter both find the first book with that id,
 * change either its excerpt count or its review count, and call notifyDataSetChanged. Decrements
 * never go below zero, and a review count that reaches zero also takes the book out of the list.
 * Both methods log and rethrow any RuntimeException.
 */
package me.syririx.controller;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.util.List;

import me.syririx.bean.Book;
import me.syririx.utils.Utils;

/**
 * 计数器Controller
 *
 */
public class CounterController {

    /**
     * Held by reference, so every change made here is seen by the adapter that displays the same
     * list.
     */
    private List<Book> mDataList;
    /**
     * An id of 0 is treated as invalid and turns both handlers into no-ops.
     */
    private int mBookId;
    private RecyclerView.Adapter mAdapter;
    private CounterType mCounterTyle;

    public CounterController(RecyclerView.Adapter adapter, List<Book> dataList, int bookId, CounterType counterTyle) {
        this.mAdapter = adapter;
        this.mDataList = dataList;
        this.mBookId = bookId;
        this.mCounterTyle = counterTyle;
    }

    /**
     * 计数加1
     */
    public void handleAddCounter() {
        try {
            // Returning here also skips the adapter refresh, so a null or empty list or a zero id
            // changes nothing on screen.
            if (Utils.isNullForList(mDataList) || bookIdIsInvalid()) {
                return;
            }
            for (Book b : mDataList) {
                if (mBookId != b.id) {
                    continue;
                }
                if (CounterType.DIGEST == mCounterTyle) {
                    ++ b.excerpt_num;
                    break;
                } else if (CounterType.BOOKCOMMENT == mCounterTyle) {
                    int cnt = b.comment_num + 1;
                    b.comment_num = cnt;
                    break;
                }
            }
            // Runs even when no book in the list had the id.
            mAdapter.notifyDataSetChanged();
        } catch (RuntimeException e) {
            Log.e("CounterController", "handleAddCounter failed", e);
            throw e;
        }
    }

    /**
     * 计数减1
     */
    public void handleDelCounter() {
        try {
            if (Utils.isNullForList(mDataList) || bookIdIsInvalid()) {
                return;
            }
            Book bookToRemove = null;
            for (Book b : mDataList) {
                if (mBookId != b.id) {
                    continue;
                }
                if (CounterType.DIGEST == mCounterTyle) {
                    int cnt = b.excerpt_num - 1;
                    // Clamps at zero: an excerpt count of 0 stays 0 instead of becoming -1.
                    b.excerpt_num = cnt > 0 ? cnt : 0;
                    break;
                } else if (CounterType.BOOKCOMMENT == mCounterTyle) {
                    int cnt = b.comment_num - 1;
                    // 书评数归零时从列表中移除该书
                    if (cnt <= 0) {
                        // Example: a comment_num of 1 gives cnt 0, so the book is marked for
                        // removal and its count is set to 0.
                        bookToRemove = b;
                    }
                    b.comment_num = cnt > 0 ? cnt : 0;
                    break;
                }
            }

            // The book is removed only after the loop has finished, so the list is not changed
            // while the for-each walks it.
            if (bookToRemove != null && mDataList.contains(bookToRemove)) {
                mDataList.remove(bookToRemove);
            }
            mAdapter.notifyDataSetChanged();
        } catch (RuntimeException e) {
            Log.e("CounterController", "handleDelCounter failed", e);
            throw e;
        }
    }

    /**
     * 书籍Id是否无效
     */
    private boolean bookIdIsInvalid() {
        // Zero is the only id rejected; any other value, negative included, passes.
        if (mBookId == 0) {
            return true;
        }
        return false;
    }

    /**
     * 计数类型:摘记 书评
     */
    public enum CounterType {
        DIGEST, // 摘记
        BOOKCOMMENT // 书评
    }
}
