package me.syririx.widget.itemtouch;

import android.support.v7.widget.RecyclerView;

/**
 * Asked to act on a row, e.g. to start dragging it from a handle.
 */
public interface ItemActionListener {

    void onItemAction(RecyclerView.ViewHolder holder);
}
