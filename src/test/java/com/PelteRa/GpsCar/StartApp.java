/*
 * Launches the login activity the way the launcher would, between starting and stopping the GPS
 * API server itself, with its own Robolectric runner and native graphics instead of a shared base
 * class.
 */
package com.PelteRa.GpsCar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.PelteRa.GpsCar.Activity.ZK_LoginMain;

import gpsapi.GpsApiServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): under Robolectric, starts the web service stand-in, launches the launcher
 * activity as Android's launcher does, prints the screen's texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("GPS web service stand-in at " + GpsApiServer.start());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.PelteRa.ZhongKe_AiChaChe", ZK_LoginMain.class.getName());
		ZK_LoginMain activity = Robolectric.buildActivity(ZK_LoginMain.class, launch).setup().get();
		// Running the queued main-thread work first lets the screen finish loading before it is
		// read and drawn.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// The bitmap takes the decor view's laid-out size, so the screenshot covers the whole
		// window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File file = new File("target/start.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file);
		GpsApiServer.stop();
	}

	private static void printTexts(View view) {
		// Only text views that are shown and non-empty are printed, which includes button labels
		// because buttons are text views.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			// Children are visited in order, depth first, so texts print in layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
