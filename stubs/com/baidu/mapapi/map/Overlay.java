// Stand-in for the Baidu map SDK's Overlay: the base of what a MapView keeps in getOverlays().
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
	void draw(Canvas canvas, MapView mapView) {
	}
}
