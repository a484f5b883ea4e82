/*
 * Exercises the multi-car map screen: stepping between cars, the device popup, the info card
 * pager, arming, the menu entries and back-key exit. openMap resets the preferences to one login
 * and waits for the first address, and each test starts from that screen. assertOneCar ties the
 * current pager card, the map bubble and the detail launch to one car. Several tests edit the
 * server's JSON store through GpsApiServer(), either before openMap or before sending the refresh
 * message, and then wait for the screen to catch up.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.PelteRa.GpsCar.Activity.DevicedetaiActivity;
import com.PelteRa.GpsCar.Activity.GeoFenceSwipeListActivity;
import com.PelteRa.GpsCar.Activity.MoreActivity;
import com.PelteRa.GpsCar.Activity.OrderSetListActivity;
import com.PelteRa.GpsCar.Activity.TrackingActivity;
import com.PelteRa.GpsCar.Activity.WarmListActivity;
import com.PelteRa.GpsCar.Activity.ZK_MulticarmonitorActivity;
import com.PelteRa.ZhongKe_AiChaChe.R;
import com.baidu.mapapi.map.MapView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

public class MainMapTest extends AppTest {

	private ZK_MulticarmonitorActivity openMap(int loginType, String idKey, int id) throws Exception {
		// Clearing first drops keys left by other calls, so only the login type and one id remain;
		// commit writes them before the activity reads them.
		prefs().edit().clear().putInt("LoginType", loginType).putInt(idKey, id).commit();
		final ZK_MulticarmonitorActivity activity = Robolectric.buildActivity(ZK_MulticarmonitorActivity.class).setup().get();
		// The address is checked for null before its text is read; a non-empty address marks the
		// end of the first load.
		waitFor(() -> activity.findViewById(R.id.device_Adress) != null && text(activity, R.id.device_Adress).length() > 0);
		return activity;
	}

	/**
	 * Counts only direct ImageView children of the map: three for user 1, one for a device login.
	 */
	private static int markers(MapView map) {
		int count = 0;
		for (int i = 0; i < map.getChildCount(); i++) {
			count += map.getChildAt(i) instanceof ImageView ? 1 : 0;
		}
		return count;
	}

	private static String bubbleName(ZK_MulticarmonitorActivity activity) {
		return text(activity, R.id.multicar_deviceName);
	}

	@Test
	public void userSeesHisDevicesAndStepsThroughThem() throws Exception {
		ZK_MulticarmonitorActivity activity = openMap(0, "UserID", 1);
		MapView map = (MapView) activity.findViewById(R.id.multicarmonitor_baidu);
		assertEquals(3, markers(map));
		assertEquals("粤B·A8801", bubbleName(activity));
		assertEquals("在线", text(activity, R.id.multicar_deviceStatus));
		assertEquals("广东省深圳市福田区深南大道", text(activity, R.id.device_Adress));
		assertEquals("1", JPushInterface.getAlias(activity));
		assertFalse(JPushInterface.isPushStopped(activity));

		// backwardBtn moves to the following car and forwardBtn to the preceding one; with cars
		// 101, 102, 103 the list wraps from the third to the first and back.
		View next = activity.findViewById(R.id.backwardBtn), previous = activity.findViewById(R.id.forwardBtn);
		next.performClick();
		assertEquals("粤B·C6602", bubbleName(activity));
		next.performClick();
		assertEquals("粤B·D7703", bubbleName(activity));
		assertEquals("离线", text(activity, R.id.multicar_deviceStatus));
		next.performClick();
		assertEquals("粤B·A8801", bubbleName(activity));
		previous.performClick();
		assertEquals("粤B·D7703", bubbleName(activity));
		// The map centre is compared in E6 form, degrees times 1,000,000.
		assertEquals(22608000, map.getMapCenter().getLatitudeE6());

		// The title icon opens the device list popup; position 1 picks the second car, and
		// choosing closes the popup.
		activity.findViewById(R.id.Title_ImageView_pading5dp).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.Devicelist)).performItemClick(null, 1, 1);
		assertEquals("粤B·C6602", bubbleName(activity));
		assertFalse(popup.isShowing());

		// The map type box switches the map between satellite and normal view.
		CheckBox mapType = (CheckBox) activity.findViewById(R.id.multicarmonitor_MapTypeCheckBox);
		mapType.setChecked(true);
		assertTrue(map.isSatellite());
		mapType.setChecked(false);
		assertFalse(map.isSatellite());
	}

	/** Lets the screen settle, then checks that the card, the bubble and its detail entry are on one car. */
	private static void assertOneCar(final ZK_MulticarmonitorActivity activity, int id, final String name, final String address) throws Exception {
		// The card is taken from the private viewList at the pager's current index, so it is the
		// page actually on screen.
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.DeviceInformationViewPager);
		final List<View> pages = field(activity, "viewList");
		// Name and address can update after layout, so both are awaited before the bubble is
		// compared.
		waitFor(() -> text(pages.get(pager.getCurrentItem()), R.id.device_Name).equals(name)
				&& text(pages.get(pager.getCurrentItem()), R.id.device_Adress).equals(address));
		assertEquals(name, bubbleName(activity));
		activity.findViewById(R.id.Detail_Btn).performClick();
		// The detail button must carry the same car's id as its DeviceID extra.
		assertEquals(id, shadowOf(activity).getNextStartedActivity().getIntExtra("DeviceID", -1));
	}

	@Test
	public void cardStaysWithTheBubbleAfterLayout() throws Exception {
		ZK_MulticarmonitorActivity activity = openMap(0, "UserID", 1);
		activity.findViewById(R.id.backwardBtn).performClick();
		assertOneCar(activity, 102, "粤B·C6602", "广东省深圳市南山区科技园");

		activity.findViewById(R.id.Title_ImageView_pading5dp).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.Devicelist)).performItemClick(null, 2, 2);
		assertOneCar(activity, 103, "粤B·D7703", "广东省深圳市龙华区民治大道");

		MapView map = (MapView) activity.findViewById(R.id.multicarmonitor_baidu);
		// Every ImageView child whose id is 0 is clicked, and the card and bubble must end on car
		// 101.
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof ImageView && map.getChildAt(i).getId() == 0) {
				map.getChildAt(i).performClick();
			}
		}
		assertOneCar(activity, 101, "粤B·A8801", "广东省深圳市福田区深南大道");
	}

	@Test
	public void refreshWithFewerCarsKeepsCardAndBubbleOnOne() throws Exception {
		ZK_MulticarmonitorActivity activity = openMap(0, "UserID", 1);
		// From the first car forwardBtn wraps to the third, car 103.
		activity.findViewById(R.id.forwardBtn).performClick();
		assertOneCar(activity, 103, "粤B·D7703", "广东省深圳市龙华区民治大道");
		// The third car is removed from the server list and kept so it can be put back later.
		org.json.JSONObject car = (org.json.JSONObject) GpsApiServer().getJSONArray("devices").remove(2);
		((Handler) field(activity, "handler")).sendEmptyMessage(100);
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.DeviceInformationViewPager);
		// With the selected car gone the pager shrinks to two pages, and card and bubble must both
		// land on car 102.
		waitFor(() -> pager.getAdapter().getCount() == 2);
		assertOneCar(activity, 102, "粤B·C6602", "广东省深圳市南山区科技园");

		GpsApiServer().getJSONArray("devices").put(car); // and a page comes back with the car
		((Handler) field(activity, "handler")).sendEmptyMessage(100);
		waitFor(() -> pager.getAdapter().getCount() == 3);
		// The returned car is appended as the third page, and one step from car 102 reaches it.
		activity.findViewById(R.id.backwardBtn).performClick();
		assertOneCar(activity, 103, "粤B·D7703", "广东省深圳市龙华区民治大道");
	}

	@Test
	public void armingTheModel82DeviceShowsTheNewState() throws Exception {
		final ZK_MulticarmonitorActivity activity = openMap(0, "UserID", 1);
		List<View> pages = field(activity, "viewList");
		final View page = pages.get(0);
		// The first car, model 82, shows the arming control and its current state label.
		assertEquals(View.VISIBLE, page.findViewById(R.id.SecurityType_RelativeLayout).getVisibility());
		assertEquals("已撤防", text(page, R.id.device_Fortification));

		page.findViewById(R.id.SecurityType_RelativeLayout).performClick();
		// Clicking the control sends a command; after the success toast, the state label and the
		// control text both change.
		waitForToast(activity, R.string.OrderSet_SendSuccess);
		waitFor(() -> text(page, R.id.device_Fortification).equals("已设防"));
		assertEquals("撤防", text(page, R.id.SecurityType_Text));
		// The first command sent to the server carries params "1".
		assertEquals("1", GpsApiServer().getJSONArray("sent").getJSONObject(0).getString("params"));

		((ViewPager) activity.findViewById(R.id.DeviceInformationViewPager)).setCurrentItem(1);
		// Turning to the second page stores its DeviceID 102, and that car shows neither the
		// arming control nor a state label.
		waitFor(() -> prefs().getInt("DeviceID", -1) == 102);
		assertEquals(View.GONE, pages.get(1).findViewById(R.id.SecurityType_RelativeLayout).getVisibility());
		assertEquals(View.GONE, pages.get(1).findViewById(R.id.device_Fortification).getVisibility());
	}

	/**
	 * Native graphics give views real measured widths, so the edges compared below come from an
	 * actual layout.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void armingStateStaysBesideItsControlWithALongName() throws Exception {
		// The name is lengthened in the server store before the map opens, so the first load
		// already uses it.
		GpsApiServer().getJSONArray("devices").getJSONObject(0).put("name", "粤B·A8801 公司的第一辆车");
		ZK_MulticarmonitorActivity activity = openMap(0, "UserID", 1);
		List<View> pages = field(activity, "viewList");
		final View page = pages.get(0);
		waitFor(() -> page.getWidth() > 0);
		View name = page.findViewById(R.id.device_Name), state = page.findViewById(R.id.device_Fortification);
		// Name, state label and arming control must sit left to right without overlap.
		assertTrue(name.getRight() <= state.getLeft());
		assertTrue(state.getRight() <= page.findViewById(R.id.SecurityType_RelativeLayout).getLeft());
	}

	private static org.json.JSONObject GpsApiServer() {
		// Returns the server's JSON store; tests edit it to change what the screen will load next.
		return gpsapi.GpsApiServer.store();
	}

	@Test
	public void menuAndBubbleOpenTheirScreens() throws Exception {
		ZK_MulticarmonitorActivity activity = openMap(0, "UserID", 1);
		activity.findViewById(R.id.DevicePurchase).performClick();
		assertNextStarted(activity, OrderSetListActivity.class);
		// The purchase entry stores the current car's model, "82", before opening the command
		// list.
		assertEquals("82", prefs().getString("DeviceModel", ""));
		activity.findViewById(R.id.LocationService).performClick();
		assertNextStarted(activity, TrackingActivity.class);
		activity.findViewById(R.id.GongNengList).performClick();
		assertNextStarted(activity, GeoFenceSwipeListActivity.class);
		activity.findViewById(R.id.NewsAlert).performClick();
		Intent alarms = shadowOf(activity).getNextStartedActivity();
		assertEquals(WarmListActivity.class.getName(), alarms.getComponent().getClassName());
		// The alarm list is opened with WarmType 0.
		assertEquals(0, alarms.getIntExtra("WarmType", -1));
		activity.findViewById(R.id.SystemSettings).performClick();
		assertNextStarted(activity, MoreActivity.class);

		// After stepping to car 102, the tracking and detail buttons both act on that car.
		activity.findViewById(R.id.backwardBtn).performClick();
		activity.findViewById(R.id.Tracking_Btn).performClick();
		assertNextStarted(activity, TrackingActivity.class);
		assertEquals(102, prefs().getInt("DeviceID", -1));
		activity.findViewById(R.id.Detail_Btn).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DevicedetaiActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(102, detail.getIntExtra("DeviceID", -1));
	}

	@Test
	public void deviceLoginSeesItsOwnDeviceAndNoCommands() throws Exception {
		// A device login shows only its own car on the map and sets the push alias to its id.
		ZK_MulticarmonitorActivity activity = openMap(1, "DeviceID", 101);
		assertEquals(1, markers((MapView) activity.findViewById(R.id.multicarmonitor_baidu)));
		assertEquals("粤B·A8801", bubbleName(activity));
		assertEquals("101", JPushInterface.getAlias(activity));
		activity.findViewById(R.id.DevicePurchase).performClick();
		// For a device login the purchase entry only shows a tip and starts no screen.
		waitForToast(activity, R.string.MultiTracking_ZK_FuntionList_Tips);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception {
		ZK_MulticarmonitorActivity activity = openMap(0, "UserID", 1);
		// The first back press only shows the press-again tip and keeps the map open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForToast(activity, R.string.App_DoubleClickExit);
		assertFalse(activity.isFinishing());
		// The second press finishes the screen and stops push.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertTrue(JPushInterface.isPushStopped(activity));
	}
}
