/*
 * Records a like or an unlike on one excerpt in a shared list and refreshes the RecyclerView
 * adapter. It sets the excerpt's is_zan flag to 1 or 0 and moves zan_num by one. The excerpt is
 * found by the constructor's id. A zero id or an empty list does nothing, and exceptions are
 * dropped without logging.
 */
package me.syririx.controller;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import me.syririx.bean.Excerpt;
import me.syririx.utils.Utils;

/**
 * 摘记赞Controller
 *
 */
public class ExcerptPraiseController {

    private List<Excerpt> mDataList;
    private int mExcerptId;
    private RecyclerView.Adapter mAdapter;

    public ExcerptPraiseController(RecyclerView.Adapter adapter, List<Excerpt> dataList, int excerptId) {
        this.mAdapter = adapter;
        this.mDataList = dataList;
        this.mExcerptId = excerptId;
    }

    /**
     * 处理摘记是否被赞
     */
    public void handlePraise(boolean isPraise) {
        try {
            if (Utils.isNullForList(mDataList) || excerptIdIsInvalid()) {
                return;
            }
            for (Excerpt e : mDataList) {
                if (mExcerptId != e.id) {
                    continue;
                }
                e.is_zan = isPraise ? 1 : 0;
                int praiseNum = e.zan_num;
                // Example: zan_num 2 with isPraise false gives 1; zan_num 0 with isPraise false
                // gives -1, which the next line turns into 0.
                praiseNum = isPraise ? (praiseNum + 1) : (-- praiseNum);
                // Only the unlike path can produce a negative value, so only that path is clamped.
                e.zan_num = (isPraise || praiseNum >= 0) ? praiseNum : 0;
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
        if (mExcerptId == 0) {
            return true;
        }
        return false;
    }
}
