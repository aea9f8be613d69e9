package me.syririx.widget.itemtouch;

/**
 * Implemented by a view holder that marks itself while it is dragged or swiped.
 */
public interface ItemStateListener {

    void onItemSelected();

    void onItemCleared();
}
