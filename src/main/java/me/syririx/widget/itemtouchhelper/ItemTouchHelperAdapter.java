package me.syririx.widget.itemtouchhelper;

import me.syririx.widget.itemtouch.ItemMoveListener;

/**
 * The older version's name for an adapter whose rows can be dragged to a new place or swiped
 * away. It is the program's ItemMoveListener: a swipe is passed on as onItemDismiss.
 */
public interface ItemTouchHelperAdapter extends ItemMoveListener {

    // Returns whether the row was moved.
    @Override
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    @Override
    default void onItemSwiped(int position) {
        onItemDismiss(position);
    }
}
