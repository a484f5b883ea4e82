/*
 * A CheckBox subclass with only the inflation constructor, so all of its behaviour is CheckBox's
 * own.
 */
package com.PelteRa.GpsCar.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮
 */
public class CheckSwitchButton extends CheckBox {

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
