/*
 * Turns JPush on or off. initJPush resumes a stopped service and sets the alias to the id as
 * decimal text, so 42 becomes "42".
 */
package com.PelteRa.GpsCar.Util;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用类：极光推送的注册与停止
 */
public class SysApplication extends Application {

	// 以id为别名注册推送
	public void initJPush(int id) {
		JPushInterface.init(this);
		JPushInterface.resumePush(this);
		JPushInterface.setAlias(this, String.valueOf(id));
	}

	// 停止推送
	public void stopJPush() {
		JPushInterface.stopPush(this);
	}
}
