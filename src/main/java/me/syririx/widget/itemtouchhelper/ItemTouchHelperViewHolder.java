package me.syririx.widget.itemtouchhelper;

import me.syririx.widget.itemtouch.ItemStateListener;

/**
 * The older version's name for a view holder that marks itself while it is dragged or swiped. It
 * is the program's ItemStateListener: putting the row down is passed on as onItemClear.
 */
public interface ItemTouchHelperViewHolder extends ItemStateListener {

    @Override
    void onItemSelected();

    void onItemClear();

    @Override
    default void onItemCleared() {
        onItemClear();
    }
}
