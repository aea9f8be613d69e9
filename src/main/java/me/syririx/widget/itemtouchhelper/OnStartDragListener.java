package me.syririx.widget.itemtouchhelper;

import android.support.v7.widget.RecyclerView;

import me.syririx.widget.itemtouch.ItemActionListener;

/**
 * Asked to start dragging a row, e.g. from a handle. It is the program's ItemActionListener,
 * whose action on a row is the drag.
 */
public interface OnStartDragListener extends ItemActionListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    @Override
    default void onItemAction(RecyclerView.ViewHolder holder) {
        onStartDrag(holder);
    }
}
