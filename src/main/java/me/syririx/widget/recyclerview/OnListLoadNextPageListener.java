/*
 * Single-method callback a list uses to request its next page, passing a View.
 */
package me.syririx.widget.recyclerview;

import android.view.View;

/**
 * list滚动到底自动加载更多监听
 */

public interface OnListLoadNextPageListener {
	
	void onLoadNextPage(View view);

}
