package me.syririx.widget.itemtouchhelper;

import me.syririx.widget.itemtouch.ItemTouchCallback;

/**
 * The older version's name for the program's ItemTouchCallback: a long press drags a row, a
 * sideways swipe removes it, both passed on to the adapter; holders that are
 * ItemTouchHelperViewHolders are told when they are picked up and put down.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchCallback {

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        super(adapter);
    }
}
