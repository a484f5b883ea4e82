/*
 * Drives the login screen through sign-in, registration, QR-code scanning and password recovery,
 * and checks the toasts, the saved preferences and which screen starts next. openLogin and
 * register first click the button that reveals their form, then fill it and submit, so each helper
 * returns an activity whose request may still be running. Calls within one test share the
 * preferences, the GPS API server and the latest-toast record, so later steps see what earlier
 * ones saved or registered.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.CheckBox;

import com.PelteRa.GpsCar.Activity.ScanActivity;
import com.PelteRa.GpsCar.Activity.ZK_ForgotPassword;
import com.PelteRa.GpsCar.Activity.ZK_LoginMain;
import com.PelteRa.GpsCar.Activity.ZK_MulticarmonitorActivity;
import com.PelteRa.ZhongKe_AiChaChe.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import gpsapi.GpsApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	private ZK_LoginMain openLogin() {
		ZK_LoginMain activity = Robolectric.buildActivity(ZK_LoginMain.class).setup().get();
		// The form's fields only come into use after this button shows the login layout, so it is
		// clicked before anything is typed.
		activity.findViewById(R.id.LoginBtn).performClick();
		return activity;
	}

	private ZK_LoginMain login(String account, String password) {
		ZK_LoginMain activity = openLogin();
		setText(activity, R.id.Login_Account_Edit, account);
		setText(activity, R.id.Login_Password_Edit, password);
		activity.findViewById(R.id.Login_Btn).performClick();
		return activity;
	}

	@Test
	public void userAndDeviceLogInToTheMainMap() throws Exception {
		// A named account logs in as a user, stored as UserID 1 with LoginType 0; the numeric
		// account below logs in as a device, stored as DeviceID 101 with LoginType 1.
		final ZK_LoginMain user = login("demo", "123456");
		// The login answer arrives asynchronously, so the test waits for the activity to finish
		// before checking the screen it started.
		waitFor(() -> user.isFinishing());
		assertNextStarted(user, ZK_MulticarmonitorActivity.class);
		assertEquals(1, prefs().getInt("UserID", -1));
		assertEquals(0, prefs().getInt("LoginType", -1));

		final ZK_LoginMain device = login("358000000000101", "101101");
		waitFor(() -> device.isFinishing());
		assertNextStarted(device, ZK_MulticarmonitorActivity.class);
		assertEquals(101, prefs().getInt("DeviceID", -1));
		assertEquals(1, prefs().getInt("LoginType", -1));
	}

	@Test
	public void wrongPasswordEmptyFieldsAndNetworkGiveTheirTips() throws Exception {
		ZK_LoginMain activity = login("demo", "wrong");
		waitForToast(activity, R.string.Login_Tips_Fail);
		// A rejected password leaves the login screen open.
		assertTrue(!activity.isFinishing());

		// The toast is read at once with no wait, so the empty-field check has to run on the click
		// itself, before any request is sent.
		login("", "");
		assertEquals(activity.getString(R.string.Login_Tips_Empty), ShadowToast.getTextOfLatestToast());

		// With the server stopped, the same valid login can only fail on the network, which gives
		// its own tip.
		GpsApiServer.stop();
		login("demo", "123456");
		waitForToast(activity, R.string.App_Tips_NetworkFailMessage);
	}

	@Test
	public void rememberedPasswordFillsTheFormOnTheNextStart() throws Exception {
		ZK_LoginMain activity = openLogin();
		setText(activity, R.id.Login_Account_Edit, "demo");
		setText(activity, R.id.Login_Password_Edit, "123456");
		((CheckBox) activity.findViewById(R.id.Remenber_Password)).setChecked(true);
		activity.findViewById(R.id.Login_Btn).performClick();
		final ZK_LoginMain first = activity;
		waitFor(() -> first.isFinishing());

		// A fresh login activity reads the saved values back into both fields and the box.
		ZK_LoginMain next = Robolectric.buildActivity(ZK_LoginMain.class).setup().get();
		assertEquals("demo", text(next, R.id.Login_Account_Edit));
		assertEquals("123456", text(next, R.id.Login_Password_Edit));
		assertTrue(((CheckBox) next.findViewById(R.id.Remenber_Password)).isChecked());
	}

	private ZK_LoginMain register(String account, String password, String again, String email, String imei) {
		ZK_LoginMain activity = Robolectric.buildActivity(ZK_LoginMain.class).setup().get();
		activity.findViewById(R.id.RegisterBtn).performClick();
		setText(activity, R.id.Register_Account_Edit, account);
		setText(activity, R.id.Register_Password_Edit, password);
		setText(activity, R.id.Register_Password_Again_Edit, again);
		setText(activity, R.id.Register_Email_Edit, email);
		// Every registration uses the same phone number, so only the other fields decide each
		// outcome.
		setText(activity, R.id.Register_Phone_Edit, "13800000009");
		setText(activity, R.id.Register_IMEI_Edit, imei);
		activity.findViewById(R.id.Register_Btn).performClick();
		return activity;
	}

	@Test
	public void registerBindsAFreeImeiOnce() throws Exception {
		// The first account takes the free IMEI; a second account on the same IMEI gets state
		// 1006, and a mismatched confirmation is rejected locally without waiting.
		ZK_LoginMain activity = register("alice", "pw1", "pw1", "alice@mail.example", "358000000000104");
		waitForToast(activity, R.string.Register_Tips_Success);
		register("bob", "pw2", "pw2", "bob@mail.example", "358000000000104");
		waitForToast(activity, R.string.Register_Tips_1006);
		register("carol", "pw3", "other", "carol@mail.example", "358000000000104");
		assertEquals(activity.getString(R.string.ChangePassword_Tips_ConfirmPasswordError), ShadowToast.getTextOfLatestToast());

		// Logging in with the new account proves the registration was stored.
		final ZK_LoginMain alice = login("alice", "pw1");
		waitFor(() -> alice.isFinishing());
	}

	@Test
	public void eachRegisterStateHasItsCause() throws Exception {
		// Each input differs from a valid registration in one field: an existing account gives
		// 1002, a three-digit IMEI 1005, an email already on file 1007, a malformed email 1008,
		// and an empty account is caught locally.
		ZK_LoginMain activity = register("demo", "p", "p", "new@mail.example", "358000000000104");
		waitForToast(activity, R.string.Register_Tips_1002);
		register("dave", "p", "p", "new@mail.example", "999");
		waitForToast(activity, R.string.Register_Tips_1005);
		register("dave", "p", "p", "demo@gpscar.example", "358000000000104");
		waitForToast(activity, R.string.Register_Tips_1007);
		register("dave", "p", "p", "not-an-email", "358000000000104");
		waitForToast(activity, R.string.Register_Tips_1008);
		register("", "p", "p", "new@mail.example", "358000000000104");
		assertEquals(activity.getString(R.string.App_EnterEmpte), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scannedQrCodeFillsTheImeiField() throws Exception {
		ZK_LoginMain login = Robolectric.buildActivity(ZK_LoginMain.class).setup().get();
		login.findViewById(R.id.RegisterBtn).performClick();
		// The scan icon starts ScanActivity, and its intent is kept so the result can be routed
		// back as the answer to that same request.
		login.findViewById(R.id.Scan_Image).performClick();
		Intent scanIntent = shadowOf(login).getNextStartedActivity();
		assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());

		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
		// The activity's private camera is read by reflection so the frame can be sized to its
		// preview.
		Camera camera = field(scan, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Feeding one frame through the preview callback must decode the code, set RESULT_OK and
		// finish the scanner.
		shadowOf(camera).invokePreviewCallback(frame("358000000000104", size.width, size.height));
		assertTrue(scan.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

		// Returning the scanner's result intent to the login activity fills the IMEI field with
		// the decoded text.
		shadowOf(login).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
		assertEquals("358000000000104", text(login, R.id.Register_IMEI_Edit));
	}

	/** A camera preview frame (NV21: luminance first) showing the QR code of the text. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The square code takes the shorter side: a 640x480 preview gives a 480x480 matrix.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(width, height), Math.min(width, height));
		// NV21 holds width*height luminance bytes plus half as many chroma bytes, so 640x480 needs
		// 460800 bytes, the first 307200 being luminance.
		byte[] data = new byte[width * height * 3 / 2];
		// Everything starts at 255, so the area around the code and the chroma bytes are all
		// white.
		java.util.Arrays.fill(data, (byte) 255);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				// Rows step by the full frame width, which puts the code in the top-left square;
				// dark modules become 0.
				data[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		return data;
	}

	@Test
	public void forgotPasswordChecksAccountAndEmail() throws Exception {
		ZK_LoginMain login = openLogin();
		login.findViewById(R.id.ForgotPasswordText).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		ZK_ForgotPassword activity = Robolectric.buildActivity(ZK_ForgotPassword.class, intent).setup().get();

		activity.findViewById(R.id.ForgotPassword_Btn).performClick();
		// Submitting with both fields empty is rejected at once, before any request.
		assertEquals(activity.getString(R.string.App_EnterEmpte), ShadowToast.getTextOfLatestToast());
		setText(activity, R.id.ForgotPassword_Account_Edit, "demo");
		setText(activity, R.id.ForgotPassword_Email_Edit, "demo@gpscar.example");
		activity.findViewById(R.id.ForgotPassword_Btn).performClick();
		waitForToast(activity, R.string.ForgotPassword_Success);
		// The right account with a different email is refused by the server.
		setText(activity, R.id.ForgotPassword_Email_Edit, "someone@else.example");
		activity.findViewById(R.id.ForgotPassword_Btn).performClick();
		waitForToast(activity, R.string.ForgotPassword_Failure);

		activity.findViewById(R.id.ForgotPassword_Close_Btn).performClick();
		assertTrue(activity.isFinishing());
		// Closing the recovery screen finishes it and leaves the login layout shown.
		assertEquals(View.VISIBLE, login.findViewById(R.id.Login_LinearLayout).getVisibility());
	}
}
