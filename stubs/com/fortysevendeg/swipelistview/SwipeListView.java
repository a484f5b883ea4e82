// Stand-in for SwipeListView (not served by any registry): a ListView whose dismiss(position)
// reports the position to its listener.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeListView extends ListView {
	private BaseSwipeListViewListener listener = new BaseSwipeListViewListener();

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * No swipe or animation happens here: this does nothing, and dismiss only reports the position
	 * to the listener.
	 */
	public void closeAnimate(int position) {
	}

	public void dismiss(int position) {
		listener.onDismiss(new int[] { position });
	}
}
