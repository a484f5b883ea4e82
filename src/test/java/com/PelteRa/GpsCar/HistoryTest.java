/*
 * Plays device 101's history on DevicesHistoryActivity and inspects its private state. The play
 * checkbox starts, pauses and resumes drawing, and a popup follows the drawn point. The settings
 * menu switches between line and dot mode and turns LBS points and the popup on or off, and the
 * time pickers refuse bad ranges. Most checks wait for the History_PlayEnd dialog as the sign that
 * play has finished.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.PelteRa.GpsCar.Activity.DevicesHistoryActivity;
import com.PelteRa.GpsCar.Model.DeviceHistoryModel;
import com.PelteRa.GpsCar.Util.DatePicker_PopView;
import com.PelteRa.GpsCar.Util.VerticalSeekBar;
import com.PelteRa.ZhongKe_AiChaChe.R;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;

import gpsapi.GpsApiServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HistoryTest extends AppTest {

	private DevicesHistoryActivity activity;
	private CheckBox play;

	@Before
	public void openHistory() {
		prefs().edit().putInt("DeviceID", 101).commit();
		activity = Robolectric.buildActivity(DevicesHistoryActivity.class).setup().get();
		((VerticalSeekBar) activity.findViewById(R.id.PlaySpeedVerticalSeekBar)).setProgress(9);
		play = (CheckBox) activity.findViewById(R.id.Title_CheckBox);
	}

	private String latestDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// No dialog yet reads as empty text.
		return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
	}

	private void waitForPlayEnd() throws Exception {
		final String end = activity.getString(R.string.History_PlayEnd);
		waitFor(() -> latestDialog().equals(end));
		// Reaching the end unchecks the play checkbox.
		assertTrue(!play.isChecked());
	}

	@Test
	public void playsTodaysPointsPausesAndEnds() throws Exception {
		assertEquals(300, (int) (Integer) field(activity, "PlaySpeedInterval"));
		play.performClick();
		final View popup = field(activity, "mPopupW");
		// Play runs after the fetch answers, so wait for the popup's time text.
		waitFor(() -> text(popup, R.id.history_time).length() > 0);
		assertTrue(text(popup, R.id.history_speed).startsWith("速度："));
		assertEquals(View.VISIBLE, popup.getVisibility());

		// The second click pauses: a second of real time plus a looper pass must not add points.
		play.performClick();
		int paused = field(activity, "pointCount");
		Thread.sleep(1000);
		waitFor(() -> true);
		assertEquals(paused, (int) (Integer) field(activity, "pointCount"));
		play.performClick();
		waitForPlayEnd();

		GraphicsOverlay line = field(activity, "graphicsOverlay");
		ItemizedOverlay<?> markers = field(activity, "myOverlay");
		assertTrue(line.getAllGraphics().size() > 0);
		assertEquals(1, markers.size());

		String last = text(popup, R.id.history_time); // tapping the one marker shows its own point
		// Tapping the map first and then the marker must keep the popup on the last point.
		markers.onTap(null, null);
		((DevicesHistoryActivity.MyOverlay) markers).onTap(0);
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals(last, text(popup, R.id.history_time));
	}

	/** Gives the device a 16-point track, speeds 20 to 35, and starts playing it. */
	private void playALongTrack() throws Exception {
		JSONArray track = new JSONArray();
		for (int i = 0; i < 16; i++) {
			// Each point has a unique speed, 20 + i, which the later checks use as its key.
			track.put(new JSONArray().put("22.5" + (10 + i)).put("114.05").put(String.valueOf(20 + i)).put("90"));
		}
		// The track is attached to the first stored device before play fetches it.
		GpsApiServer.store().getJSONArray("devices").getJSONObject(0).put("track", track);
		play.performClick();
	}

	/** Steps the looper one message at a time to the end of play, checking the popup at each drawn point. */
	private void assertEachPointIsDrawnOnceWithItsPopup() throws Exception {
		View popup = field(activity, "mPopupW");
		String end = activity.getString(R.string.History_PlayEnd);
		Map<String, String> dates = new HashMap<String, String>();
		JSONArray drawn = new JSONArray(), expected = new JSONArray();
		for (int i = 0; i < 15; i++) {
			expected.put(String.valueOf(20 + i)); // the last point comes alone in a final batch, which is not played
		}
		long deadline = System.currentTimeMillis() + 30000;
		while (!latestDialog().equals(end)) {
			assertTrue(System.currentTimeMillis() < deadline);
			Thread.sleep(2);
			// One task at a time, so that every change of pointCount is caught before the next
			// one.
			shadowOf(Looper.getMainLooper()).runOneTask();
			if ((Integer) field(activity, "pointCount") > drawn.length() && !latestDialog().equals(end)) {
				List<DeviceHistoryModel> batch = field(activity, "CurrentDrawabledeviceHistoryList");
				// The test takes the drawn point as entry timeCount - 1 of the current batch.
				DeviceHistoryModel point = batch.get((Integer) field(activity, "timeCount") - 1);
				assertEquals(point.date, text(popup, R.id.history_time));
				assertEquals("速度：" + point.s + "km/h", text(popup, R.id.history_speed));
				for (DeviceHistoryModel each : batch) { // a point keeps its time from batch to batch
					assertEquals(dates.containsKey(each.s) ? dates.get(each.s) : each.date, each.date);
					dates.put(each.s, each.date);
				}
				drawn.put(point.s);
			}
		}
		// Each speed appears once and in order, so no point was skipped or drawn twice.
		assertEquals(expected.toString(), drawn.toString());
	}

	@Test
	public void popupShowsTheDrawnPointAcrossBatches() throws Exception {
		playALongTrack();
		assertEachPointIsDrawnOnceWithItsPopup();
	}

	@Test
	public void settingsConfirmedDuringAPrefetchReplayOnlyTheNewFetch() throws Exception {
		playALongTrack();
		// Remember the first fetch's task; a different object in the field means a new fetch has
		// begun.
		Object first = field(activity, "asyncTaskGetDeviceHistory");
		while (field(activity, "asyncTaskGetDeviceHistory") == first) { // up to the halfway prefetch
			Thread.sleep(2);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		activity.findViewById(R.id.Setting_Btn).performClick();
		PopupWindow settings = field(activity, "SettingPopupWindow");
		// Confirming settings now must restart play from a new fetch, without replaying points
		// from the old one.
		settings.getContentView().findViewById(R.id.Confirm_Text).performClick();
		assertEachPointIsDrawnOnceWithItsPopup();
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		Thread.sleep(1000);
		// Let any leftover timer run for a second of real time.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(end, ShadowAlertDialog.getLatestAlertDialog()); // no second timer plays on
	}

	@Test
	public void settingsChangeModeLbsAndInfoWindow() throws Exception {
		activity.findViewById(R.id.Setting_Btn).performClick();
		PopupWindow settings = field(activity, "SettingPopupWindow");
		View menu = settings.getContentView();
		((RadioButton) menu.findViewById(R.id.PlayMode_Dot_RadioButton)).setChecked(true);
		((CompoundButton) menu.findViewById(R.id.ShowLBSCheckSwitchButton)).setChecked(true);
		((CompoundButton) menu.findViewById(R.id.InfoWindowCheckSwitchButton)).setChecked(false);
		// With dot mode, LBS points on and the info window off, confirming starts play.
		menu.findViewById(R.id.Confirm_Text).performClick();
		waitForPlayEnd();

		ItemizedOverlay<?> markers = field(activity, "myOverlay");
		// Dot mode leaves one marker per point, 8 here, and draws no line.
		assertEquals(8, markers.size());
		assertEquals(0, ((GraphicsOverlay) field(activity, "graphicsOverlay")).getAllGraphics().size());
		assertEquals(View.GONE, ((View) field(activity, "mPopupW")).getVisibility());
	}

	private void pick(int textId, int yearChange, int dayChange) throws Exception {
		activity.findViewById(textId).performClick();
		DatePicker_PopView picker = field(activity, "datePicker_Pop");
		View view = picker.getContentView();
		NumberPicker year = (NumberPicker) view.findViewById(R.id.year), day = (NumberPicker) view.findViewById(R.id.day);
		// The shifts are relative to the values the picker opened with.
		year.setValue(year.getValue() + yearChange);
		day.setValue(day.getValue() + dayChange);
		view.findViewById(R.id.submit).performClick();
	}

	@Test
	public void timePickerChecksTheRange() throws Exception {
		String start = text(activity, R.id.startTimeText);
		// Moving the start on by a year puts it after the end.
		pick(R.id.startTimeText, 1, 0);
		assertEquals(activity.getString(R.string.History_Tips_StartTimeMoreThanEndTime), latestDialog());
		// A year past the end lies in the future.
		pick(R.id.endTimeText, 1, 0);
		assertEquals(activity.getString(R.string.History_Tips_EndTimeMoreThanCurrentTime), latestDialog());
		// A year before the end falls before the start.
		pick(R.id.endTimeText, -1, 0);
		assertEquals(activity.getString(R.string.History_Tips_EndTimeLessThanStartTime), latestDialog());
		// Rejected choices leave the start text unchanged.
		assertEquals(start, text(activity, R.id.startTimeText));

		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.startTimeText).performClick();
		DatePicker_PopView picker = field(activity, "datePicker_Pop");
		// Cancel leaves DatePickerTime empty, so nothing changes and no new tip appears.
		picker.getContentView().findViewById(R.id.cancel).performClick();
		assertEquals(start, text(activity, R.id.startTimeText));
		assertEquals(tip, ShadowAlertDialog.getLatestAlertDialog());

		// Resubmitting the unchanged start is accepted and starts play, which ends in a new
		// dialog.
		pick(R.id.startTimeText, 0, 0);
		waitForPlayEnd();
		assertNotSame(tip, ShadowAlertDialog.getLatestAlertDialog());
	}
}
