// Stand-in for the Baidu map SDK's MapView (a renderer that no registry serves). It keeps its
// overlays, draws a plain background (another colour for satellite) with the overlays on it, and
// lays out its child views at their LayoutParams point around the controller's centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean satellite;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		// Child 0 is the map's own surface, as in the SDK; the app's views come after it.
		addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, null, LayoutParams.CENTER));
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public void setSatellite(boolean satellite) {
		this.satellite = satellite;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * These do nothing here, while the SDK's MapView pauses and resumes its map engine in them.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
		overlays.clear();
	}

	/** Pixels on this view of a point: 256 pixels span the world at zoom 0, doubling with each level. */
	Point toPixels(GeoPoint point) {
		double scale = 256.0 * (1 << controller.zoom) / 360E6;
		return new Point(
				(int) (getWidth() / 2 + (point.getLongitudeE6() - controller.center.getLongitudeE6()) * scale),
				(int) (getHeight() / 2 - (point.getLatitudeE6() - controller.center.getLatitudeE6()) * scale));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			Point p = lp.point == null ? new Point(getWidth() / 2, getHeight() / 2) : toPixels(lp.point);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int left = p.x + lp.x - w / 2;
			int top = p.y + lp.y - ((lp.alignment & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? h : h / 2);
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A flat colour takes the place of the map: no tiles or satellite imagery are drawn,
		// unlike the SDK.
		canvas.drawColor(satellite ? Color.rgb(60, 90, 60) : Color.rgb(235, 230, 215));
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.CENTER);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, LayoutParams.CENTER);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		public static final int CENTER = Gravity.CENTER;

		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
