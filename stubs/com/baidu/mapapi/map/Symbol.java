// Stand-in for the Baidu map SDK's Symbol: a line's colour and width.
package com.baidu.mapapi.map;

public class Symbol {
	Color lineColor;
	int lineWidth;

	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;
	}

	public void setLineSymbol(Color color, int width) {
		lineColor = color;
		lineWidth = width;
	}
}
