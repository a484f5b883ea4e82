/*
 * Base for the Robolectric tests. GpsApiServer is started before each test and stopped after it.
 * The helpers read the same "globalvariable" preferences as the app, poll for work done off the
 * main thread, and reach into views, started activities and private fields.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import gpsapi.GpsApiServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Runs each test against a fresh web service stand-in, with helpers to wait for the app's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() throws Exception {
		GpsApiServer.start();
	}

	@After
	public void stopServer() {
		GpsApiServer.stop();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds, as the app's AsyncTasks and timers finish. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// A condition that is still false after 15000 ms fails the test.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// A real sleep lets background threads finish; idling the main looper then runs
			// whatever they posted back, such as onPostExecute.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
	}

	protected static void waitForToast(Context context, int stringId) throws Exception {
		final String text = context.getString(stringId);
		// Only the newest toast counts, so a toast replaced by a later one is never matched.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void setText(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static void assertNextStarted(Activity from, Class<?> expected) {
		// getNextStartedActivity takes the intent off the queue, so each call checks the next
		// launch.
		assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, not at its superclasses; a
		// wrong T shows up as a ClassCastException at the caller.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
