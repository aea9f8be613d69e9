package me.syririx.widget.timelineheader;

/**
 * previousIndex is the pre-click selection only in HeaderCommentBarLayout.onClick; elsewhere it
 * equals index.
 */
public interface OnBarItemClickListener {
    /**
     * @param index 当前点击位置
     * @param state 当前点击位置的排序状态
     * @param previousIndex 回调时记录的选中项
     */
    void onClick(int index, boolean state, int previousIndex);
}
