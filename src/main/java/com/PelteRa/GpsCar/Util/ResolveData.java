/*
 * Turns the JSON text stored by the DAL classes into model objects. object picks either the whole
 * reply or one named sub-object, array picks a named array, and fill copies every public
 * non-static field whose name is a key. Nothing here throws: unparsable input, including
 * "NetworkError" or null, ends as -1, an empty list or a model with its defaults.
 */
package com.PelteRa.GpsCar.Util;

import com.PelteRa.GpsCar.Model.DeviceHistoryModel;
import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar.Model.GeoFenceModel;
import com.PelteRa.GpsCar.Model.OrderModel;
import com.PelteRa.GpsCar.Model.TrackingModel;
import com.PelteRa.GpsCar.Model.UserInfoModel;
import com.PelteRa.GpsCar.Model.WarmModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析服务器返回的JSON：每个键对应实体类的同名公共字段
 */
public class ResolveData {

	// 状态码，无法解析时返回-1
	public int returnstate(String resultString) {
		try {
			return new JSONObject(resultString).getInt("state");
		} catch (Exception e) {
			return -1;
		}
	}

	// 登录类型
	public int returnloginType(String resultString) {
		try {
			return new JSONObject(resultString).getInt("loginType");
		} catch (Exception e) {
			return -1;
		}
	}

	public UserInfoModel returnUserModel(String resultString) {
		// A reply without "userInfo" yields a UserInfoModel with userID -1.
		return fill(new UserInfoModel(), object(resultString, "userInfo"));
	}

	public DeviceInfoModel returnDeviceModel(String resultString) {
		return fill(new DeviceInfoModel(), object(resultString, "deviceInfo"));
	}

	public ArrayList<DeviceListModel> returnDeviceList(String resultString) {
		return list(resultString, "devices", DeviceListModel.class);
	}

	public TrackingModel returnTracking(String resultString) {
		// The tracking fields sit at the top level of the reply, so no sub-object is named.
		return fill(new TrackingModel(), object(resultString, null));
	}

	public ArrayList<DeviceHistoryModel> returnDeviceHistoryList(String resultString) {
		// Uses the same "devices" key as returnDeviceList; only the model class differs.
		return list(resultString, "devices", DeviceHistoryModel.class);
	}

	public ArrayList<GeoFenceModel> returnGeoFenceList(String resultString) {
		return list(resultString, "geofences", GeoFenceModel.class);
	}

	public ArrayList<OrderModel> returnOrderList(String resultString) {
		return list(resultString, "commands", OrderModel.class);
	}

	public ArrayList<WarmModel> returnWarmList(String resultString) {
		return list(resultString, "warns", WarmModel.class);
	}

	public DeviceInfoModel returnDeviceDetail(String resultString) {
		return fill(new DeviceInfoModel(), object(resultString, null));
	}

	private JSONObject object(String resultString, String name) {
		try {
			JSONObject object = new JSONObject(resultString);
			return name == null ? object : object.getJSONObject(name);
		} catch (Exception e) {
			// An empty object makes fill leave every field at its default.
			return new JSONObject();
		}
	}

	private JSONArray array(String resultString, String name) {
		JSONArray array = object(resultString, null).optJSONArray(name);
		// A missing value, or one that is not an array, gives an empty list rather than null.
		return array == null ? new JSONArray() : array;
	}

	private <T> ArrayList<T> list(String resultString, String name, Class<T> type) {
		ArrayList<T> list = new ArrayList<T>();
		JSONArray array = array(resultString, name);
		for (int i = 0; i < array.length(); i++) {
			try {
				// An entry that is not an object gives null here, and fill then returns the model
				// with its defaults; a class that cannot be instantiated is skipped.
				list.add(fill(type.newInstance(), array.optJSONObject(i)));
			} catch (Exception e) {
			}
		}
		return list;
	}

	// 按字段名取值，缺少的键保留字段的默认值
	private <T> T fill(T model, JSONObject object) {
		for (Field field : model.getClass().getFields()) {
			// getFields returns only public fields, inherited ones included.
			if (Modifier.isStatic(field.getModifiers()) || object == null || !object.has(field.getName())) {
				continue;
			}
			try {
				// Only a primitive int field or a boxed Double field gets a numeric read; every
				// other field is set from getString.
				if (field.getType() == int.class) {
					field.setInt(model, object.getInt(field.getName()));
				} else if (field.getType() == Double.class) {
					field.set(model, object.getDouble(field.getName()));
				} else {
					field.set(model, object.getString(field.getName()));
				}
			} catch (Exception e) {
			}
		}
		return model;
	}
}
