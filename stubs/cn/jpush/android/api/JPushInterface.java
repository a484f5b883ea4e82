// Stand-in for the JPush Android client, a push service that no registry serves: it keeps the
// alias the app registers under and whether push is stopped, and delivers nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static String alias = "";
	private static boolean stopped = true;

	/**
	 * Does nothing here, while JPush's init starts the SDK and its push service.
	 */
	public static void init(Context context) {
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void setAlias(Context context, String newAlias) {
		alias = newAlias;
	}

	public static String getAlias(Context context) {
		return alias;
	}
}
