/*
 * Drives four device screens against the server's prepared data. Device 101 has details, two
 * geofences, alarms and model 82 with three commands, while device 102 and model 11 have none.
 * Each test checks the loaded list or fields and performs one action. Where an empty reply is
 * expected, the test first waits for the load to start, so that an empty adapter is not mistaken
 * for a finished one.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.PelteRa.GpsCar.Activity.DevicedetaiActivity;
import com.PelteRa.GpsCar.Activity.GeoFenceSwipeListActivity;
import com.PelteRa.GpsCar.Activity.OrderSetListActivity;
import com.PelteRa.GpsCar.Activity.WarmListActivity;
import com.PelteRa.GpsCar.Logic.GetDeviceListDAL;
import com.PelteRa.GpsCar.Model.WarmModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.ZhongKe_AiChaChe.R;

import gpsapi.GpsApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Device detail, geofences, commands and alarms: the screens that act on one device. */
public class DeviceScreensTest extends AppTest {

	private DevicedetaiActivity openDetail(int deviceID) {
		// The detail screen takes DeviceID from the intent, while the other screens read it from
		// preferences.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevicedetaiActivity.class).putExtra("DeviceID", deviceID);
		return Robolectric.buildActivity(DevicedetaiActivity.class, intent).setup().get();
	}

	@Test
	public void detailShowsAndSavesTheDevice() throws Exception {
		final DevicedetaiActivity activity = openDetail(101);
		// IMEI text appearing is the sign that the detail request has answered.
		waitFor(() -> text(activity, R.id.EditText_Imei).length() > 0);
		assertEquals("粤B·A8801", text(activity, R.id.EditText_Name));
		assertEquals("358000000000101", text(activity, R.id.EditText_Imei));
		assertEquals("2027-12-31", text(activity, R.id.EditText_ExpireDate));
		assertEquals("82", text(activity, R.id.EditText_DeviceModel));
		assertEquals("张三", text(activity, R.id.EditText_Contact));
		// IMEI and model are read-only; the name stays editable.
		assertFalse(activity.findViewById(R.id.EditText_Imei).isEnabled());
		assertFalse(activity.findViewById(R.id.EditText_DeviceModel).isEnabled());
		assertTrue(activity.findViewById(R.id.EditText_Name).isEnabled());

		setText(activity, R.id.EditText_Name, "我的车");
		setText(activity, R.id.EditText_CarNo, "粤B·99999");
		activity.findViewById(R.id.SaveButton).performClick();
		waitForToast(activity, R.string.DeviceDetail_Tips_SaveSuccess);

		// Reopening proves that the save reached the server, not only the form.
		final DevicedetaiActivity again = openDetail(101);
		waitFor(() -> text(again, R.id.EditText_Name).equals("我的车"));
		assertEquals("粤B·99999", text(again, R.id.EditText_CarNo));
		assertEquals("358000000000101", text(again, R.id.EditText_Imei));
		// The device list reply must carry the new name as well.
		assertEquals("我的车", new ResolveData().returnDeviceList(new GetDeviceListDAL().returnGetDeviceList(1, 0, "Baidu")).get(0).name);

		DevicedetaiActivity unknown = openDetail(999);
		// An unknown id ends in the failure toast.
		waitForToast(unknown, R.string.DeviceDetail_Tips_GetDeviceDetailFail);
	}

	private GeoFenceSwipeListActivity openFences(int deviceID) {
		prefs().edit().putInt("DeviceID", deviceID).commit();
		return Robolectric.buildActivity(GeoFenceSwipeListActivity.class).setup().get();
	}

	@Test
	public void geofencesListAndDelete() throws Exception {
		final GeoFenceSwipeListActivity activity = openFences(101);
		final ListView list = (ListView) activity.findViewById(R.id.GeoFenceSwipeListView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Rows are built straight from the adapter so their texts can be read.
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		assertEquals("公司", text(first, R.id.GeoFenceName));
		assertEquals("200米", text(first, R.id.GeoFenceRadius));
		assertEquals("进围栏", text(first, R.id.GeoFenceType));
		assertEquals("500米", text(second, R.id.GeoFenceRadius));
		assertEquals("进出围栏", text(second, R.id.GeoFenceType));

		// Deleting the first fence leaves only the second one.
		first.findViewById(R.id.Delete).performClick();
		waitForToast(activity, R.string.Geofence_DeleteGeofenceSuccess);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("家", text(list.getAdapter().getView(0, null, list), R.id.GeoFenceName));

		final GeoFenceSwipeListActivity none = openFences(102);
		// Waiting for the DAL field means the request has started, so the later empty count
		// reflects the reply.
		waitFor(() -> !none.isFinishing() && field(none, "getGeofenceListDAL") != null);
		waitFor(() -> ((ListView) none.findViewById(R.id.GeoFenceSwipeListView)).getAdapter().getCount() == 0);
	}

	private OrderSetListActivity openOrders(String model) {
		prefs().edit().putInt("DeviceID", 101).putString("DeviceModel", model).commit();
		return Robolectric.buildActivity(OrderSetListActivity.class).setup().get();
	}

	@Test
	public void commandsListAndSend() throws Exception {
		final OrderSetListActivity activity = openOrders("82");
		final ListView list = (ListView) activity.findViewById(R.id.OrdersetListView);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Position 1 holds the command that the click below sends.
		assertEquals("立即定位", list.getAdapter().getItem(1));
		// The empty-list hint stays hidden while commands exist.
		assertEquals(View.GONE, activity.findViewById(R.id.TextView).getVisibility());

		list.performItemClick(null, 1, 1);
		waitForToast(activity, R.string.OrderSet_SendSuccess);
		// The server records each sent command; its device and code must match the click.
		JSONObject sent = GpsApiServer.store().getJSONArray("sent").getJSONObject(0);
		assertEquals(101, sent.getInt("deviceID"));
		assertEquals("0001", sent.getString("code"));

		final OrderSetListActivity none = openOrders("11");
		// Model 11 has no commands, so the hint shows and the list is empty.
		waitFor(() -> none.findViewById(R.id.TextView).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) none.findViewById(R.id.OrdersetListView)).getAdapter().getCount());
	}

	private WarmListActivity openAlarms(int deviceID) {
		prefs().edit().putInt("DeviceID", deviceID).commit();
		// The alarm type comes from the intent and the device from preferences.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarmListActivity.class).putExtra("WarmType", 0);
		return Robolectric.buildActivity(WarmListActivity.class, intent).setup().get();
	}

	@Test
	public void alarmsListNewestFirst() throws Exception {
		WarmListActivity activity = openAlarms(101);
		final ListView list = (ListView) activity.findViewById(R.id.WarmListView);
		waitFor(() -> list.getAdapter().getCount() == 3);
		ListAdapter adapter = list.getAdapter();
		assertEquals("超速报警", ((WarmModel) adapter.getItem(0)).name);
		assertEquals("断电报警", ((WarmModel) adapter.getItem(1)).name);
		assertEquals("震动报警", ((WarmModel) adapter.getItem(2)).name);
		assertTrue(((WarmModel) adapter.getItem(0)).time.compareTo(((WarmModel) adapter.getItem(1)).time) > 0);
		assertEquals("超速报警", text(adapter.getView(0, null, list), R.id.NotificationName));

		final WarmListActivity none = openAlarms(102);
		// As with geofences, wait for the request to start before checking for an empty list.
		waitFor(() -> field(none, "getWarmListDAL") != null);
		waitFor(() -> ((ListView) none.findViewById(R.id.WarmListView)).getAdapter().getCount() == 0);

		// With the server stopped the call throws, and the screen reports that as a network
		// failure toast.
		GpsApiServer.stop();
		WarmListActivity down = openAlarms(101);
		waitForToast(down, R.string.App_Tips_NetworkFailMessage);
	}
}
