/*
 * The logged-in user, filled from the login reply's "userInfo" object; userID stays -1 if that
 * object is missing.
 */
package com.PelteRa.GpsCar.Model;

/**
 * 用户信息
 */
public class UserInfoModel {

	public int userID = -1;
	public String userName = "";
	public String loginName = "";

	public int getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getLoginName() {
		return loginName;
	}
}
