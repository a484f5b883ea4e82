/*
 * Helper that returns the given context's package name.
 */
package com.PelteRa.GpsCar.Util;

import android.content.Context;

public class ToolClass {

	public String GetPackageName(Context context) {
		return context.getPackageName();
	}
}
