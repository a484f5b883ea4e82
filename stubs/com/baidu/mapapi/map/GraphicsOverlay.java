// Stand-in for the Baidu map SDK's GraphicsOverlay: keeps the graphics set on it and draws their lines.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
	private final List<Graphic> graphics = new ArrayList<Graphic>();

	public GraphicsOverlay(MapView mapView) {
	}

	/**
	 * Returns the new count (1 for the first graphic), where the SDK returns that graphic's own
	 * id.
	 */
	public long setData(Graphic graphic) {
		graphics.add(graphic);
		return graphics.size();
	}

	public void removeAll() {
		graphics.clear();
	}

	public List<Graphic> getAllGraphics() {
		return graphics;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (Graphic graphic : graphics) {
			Symbol.Color c = graphic.symbol.lineColor;
			paint.setARGB(c.alpha, c.red, c.green, c.blue);
			paint.setStrokeWidth(graphic.symbol.lineWidth);
			for (int i = 1; i < graphic.geometry.points.length; i++) {
				Point a = mapView.toPixels(graphic.geometry.points[i - 1]);
				Point b = mapView.toPixels(graphic.geometry.points[i]);
				canvas.drawLine(a.x, a.y, b.x, b.y, paint);
			}
		}
	}
}
