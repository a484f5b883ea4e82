/*
 * Checks the settings screen's push switch and the service-terms and disclaimer screens it leads
 * to. The push test saves a user login first, because turning push back on must set the alias
 * again from that UserID.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.PelteRa.GpsCar.Activity.DisclaimerActivity;
import com.PelteRa.GpsCar.Activity.MoreActivity;
import com.PelteRa.GpsCar.Activity.ZK_ServiceTermsActivity;
import com.PelteRa.ZhongKe_AiChaChe.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTest {

	private CompoundButton pushSwitch(MoreActivity activity) {
		return (CompoundButton) activity.findViewById(R.id.PushswitchCheckSwitchButton);
	}

	@Test
	public void pushSwitchStopsAndRegistersPush() {
		prefs().edit().putInt("LoginType", 0).putInt("UserID", 1).commit();
		MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// With no saved choice the switch starts on.
		assertTrue(pushSwitch(activity).isChecked());

		// Switching off saves PushswitchOpen false and stops push; a new settings screen reads the
		// saved choice and shows the switch off.
		pushSwitch(activity).performClick();
		assertFalse(prefs().getBoolean("PushswitchOpen", true));
		assertTrue(JPushInterface.isPushStopped(activity));
		assertFalse(pushSwitch(Robolectric.buildActivity(MoreActivity.class).setup().get()).isChecked());

		// The alias is cleared first, so the final check proves switching on sets it again from
		// the saved UserID.
		JPushInterface.setAlias(activity, "");
		pushSwitch(activity).performClick();
		assertTrue(prefs().getBoolean("PushswitchOpen", false));
		assertFalse(JPushInterface.isPushStopped(activity));
		assertEquals("1", JPushInterface.getAlias(activity));
	}

	@Test
	public void termsAndDisclaimerShowTheirTexts() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.LinearLayout).performClick();
		Intent intent = shadowOf(more).getNextStartedActivity();
		ZK_ServiceTermsActivity terms = Robolectric.buildActivity(ZK_ServiceTermsActivity.class, intent).setup().get();
		assertEquals(terms.getString(R.string.More_ServiceTerms), text(terms, R.id.main_title_textview_center));
		// The terms text starts with a four-space indent.
		assertTrue(text(terms, R.id.about_txt).startsWith("    "));
		assertTrue(text(terms, R.id.about_txt).contains("1.权利声明"));

		// The disclaimer screen is built directly, with no intent from the settings screen.
		DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
		assertEquals("免责声明", text(disclaimer, R.id.main_title_textview_center));
		assertEquals(disclaimer.getString(R.string.More_Disclaimer_Tips), text(disclaimer, R.id.disclaimer_txt));
	}
}
