// Stand-in for the Baidu map SDK's MapController (the SDK is a renderer that no registry serves): keeps centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
		mapView.requestLayout();
	}

	public void setCenter(GeoPoint point) {
		if (point != null) {
			center = point;
			mapView.requestLayout();
		}
	}

	/**
	 * Jumps to the point at once, while the SDK animates the move.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
