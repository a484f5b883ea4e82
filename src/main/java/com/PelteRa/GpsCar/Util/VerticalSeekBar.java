/*
 * Shows a standard SeekBar turned upright. Measure and size calls swap width and height, drawing
 * rotates the canvas, and touches are turned into progress here instead of by SeekBar. Progress
 * changes are passed on to a listener of this class's own interface.
 */
package com.PelteRa.GpsCar.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的拖动条：底部为0，顶部为最大值
 */
public class VerticalSeekBar extends SeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener listener;
	private boolean fromTouch = false;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The base listener only forwards progress; the start and stop of tracking are reported
		// from onTouchEvent. Calling the inherited SeekBar setter would replace this bridge.
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (listener != null) {
					// setProgress called from code reports fromUser as false, so fromTouch marks
					// the changes made while a touch is being handled.
					listener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || fromTouch);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width and height are swapped on the way to SeekBar, so it lays itself out as a
		// horizontal bar whose length is this view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Rotating by -90 stands the bar upright with max at the top; the translate moves the
		// drawing back into view.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// No break: a press also sets the progress, as a move does.
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
		case MotionEvent.ACTION_MOVE:
			fromTouch = true;
			// The top maps to max and the bottom to 0: with max 100, height 400 and y 100,
			// progress is 100 - 25 = 75.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			fromTouch = false;
			// Re-runs the size update with the sides swapped, which in SeekBar also moves the
			// thumb to the new progress.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}
}
