/*
 * Tests the tracking screen and the TrackingService it starts, following one car and then another
 * chosen from the device popup, plus following the phone's own location. The activity only
 * requests the service; runService takes that request and runs it, so each switch of car needs a
 * fresh runService call after the old service is destroyed. The device list comes from preferences
 * written before the activity is built.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.PelteRa.GpsCar.Activity.DevicesHistoryActivity;
import com.PelteRa.GpsCar.Activity.TrackingActivity;
import com.PelteRa.GpsCar.Logic.GetDeviceListDAL;
import com.PelteRa.GpsCar.Util.TrackingService;
import com.PelteRa.ZhongKe_AiChaChe.R;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;

import gpsapi.GpsApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

public class TrackingTest extends AppTest {

	/** Runs the service the activity asked for, as Android would. */
	private static ServiceController<TrackingService> runService(TrackingActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(TrackingService.class.getName(), intent.getComponent().getClassName());
		// Runs the service's create step and its start command with flags 0 and start id 1.
		return Robolectric.buildService(TrackingService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void tracksTheDeviceAndSwitchesToAnother() throws Exception {
		// The second car's model is set to "247" before the list is built, so the switch below
		// reaches a model with an ACC state.
		GpsApiServer.store().getJSONArray("devices").getJSONObject(1).put("model", "247");
		prefs().edit().putInt("DeviceID", 101).putString("DeviceName", "粤B·A8801").putString("DeviceModel", "82")
				.putString("DeviceListString", new GetDeviceListDAL().returnGetDeviceList(1, 0, "Baidu")).commit();
		final TrackingActivity activity = Robolectric.buildActivity(TrackingActivity.class).setup().get();
		ServiceController<TrackingService> service = runService(activity);
		final GraphicsOverlay line = field(activity, "graphicsOverlay");

		waitFor(() -> text(activity, R.id.Trcaking_Address).length() > 0);
		assertEquals("粤B·A8801", text(activity, R.id.Name));
		assertEquals("在线", text(activity, R.id.Status));
		assertEquals("速度：0km/h", text(activity, R.id.Speed));
		assertEquals("定位方式：GPS", text(activity, R.id.LocationType));
		assertTrue(text(activity, R.id.LocationTime).length() > 0);
		assertEquals("广东省深圳市福田区深南大道", text(activity, R.id.Trcaking_Address));
		// The first car, model 82, shows no ACC line.
		assertEquals(View.GONE, activity.findViewById(R.id.Acc).getVisibility());
		assertEquals(0, line.getAllGraphics().size());
		// The track starts empty; after the next position from the service it holds one line, and
		// the speed changes to 32.
		waitFor(() -> line.getAllGraphics().size() == 1);
		assertEquals("速度：32km/h", text(activity, R.id.Speed));

		activity.findViewById(R.id.main_title_button_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.Devicelist)).performItemClick(null, 1, 1);
		service.destroy();
		ImageView marker = field(activity, "MarkimageView");
		// Before new data arrives the marker is hidden, the track cleared and the address emptied.
		assertEquals(View.GONE, marker.getVisibility());
		assertEquals(0, line.getAllGraphics().size());
		assertEquals("", text(activity, R.id.Trcaking_Address));

		// The switch requested a new service for the second car, which is run here.
		service = runService(activity);
		waitFor(() -> text(activity, R.id.Name).equals("粤B·C6602"));
		// The second car reports an LBS fix and shows its ACC line with the closed text.
		assertEquals("定位方式：LBS", text(activity, R.id.LocationType));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.Acc).getVisibility());
		assertEquals(activity.getString(R.string.Tracking_PopupWindow_Acc_Close), text(activity, R.id.Acc));
		assertEquals(View.VISIBLE, marker.getVisibility());

		activity.findViewById(R.id.History_LinearLayout).performClick();
		assertNextStarted(activity, DevicesHistoryActivity.class);
		service.destroy();
	}

	@Test
	public void followBoxCentresTheMapOnThePhone() throws Exception {
		prefs().edit().putInt("DeviceID", 101).commit();
		ActivityController<TrackingActivity> controller = Robolectric.buildActivity(TrackingActivity.class).setup();
		TrackingActivity activity = controller.get();
		((CheckBox) activity.findViewById(R.id.LocationTypeCheckBox)).setChecked(true);
		Location phone = new Location(LocationManager.GPS_PROVIDER);
		phone.setLatitude(22.6);
		phone.setLongitude(114.1);
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLocationEnabled(true);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A fix at 22.6, 114.1 must move the map centre to 22600000 and 114100000 in E6 form.
		shadowOf(manager).simulateLocation(phone);
		final MapView map = (MapView) activity.findViewById(R.id.tracking_Baidu);
		waitFor(() -> map.getMapCenter().getLatitudeE6() == 22600000);
		assertEquals(114100000, map.getMapCenter().getLongitudeE6());

		controller.pause().stop().destroy(); // a closed screen takes no more fixes
		phone.setLatitude(22.7);
		// The fix's time is moved 5 s (5000000000 ns) later so it is a new, later fix.
		phone.setElapsedRealtimeNanos(phone.getElapsedRealtimeNanos() + 5000000000L);
		shadowOf(manager).simulateLocation(phone);
		// Idling the main looper delivers anything pending, and the centre must still be 22600000.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(22600000, map.getMapCenter().getLatitudeE6());
	}
}
