// Stand-in for the Baidu map SDK's OverlayItem: a point with its title and marker.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private Drawable marker;

	/**
	 * The snippet is dropped here, while the SDK's item keeps it.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	Drawable getMarker() {
		return marker;
	}
}
