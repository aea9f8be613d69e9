/*
 * Callbacks for a page starting, vertical scrolling, and request-in-progress checks.
 */
package me.syririx.widget;

public interface OnPageListener {
    void onPageStart(int position);
    void onScrollY(float y);
    boolean isRequesting();
}
