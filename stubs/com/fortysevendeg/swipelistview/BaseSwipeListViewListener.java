// Stand-in for SwipeListView's listener (the library is not served by any registry).
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
