package me.syririx.widget.itemtouch;

/**
 * Implemented by an adapter whose rows can be dragged to a new place or swiped away.
 */
public interface ItemMoveListener {

    // Returns whether the row was moved.
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
