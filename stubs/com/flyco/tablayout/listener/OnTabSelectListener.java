/* Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout, not served by any registry): only the members this app calls. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was tapped. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
