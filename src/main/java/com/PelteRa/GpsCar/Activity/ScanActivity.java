/*
 * Opens the camera while the screen is in the foreground and tries to read a QR code from every
 * preview frame. The first frame that decodes returns its text to the caller as the "ScanString"
 * extra with RESULT_OK, then finishes. onPause detaches the callback and releases the camera, so
 * onResume opens it fresh each time.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.Window;

import com.PelteRa.ZhongKe_AiChaChe.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描：从相机预览帧中识别二维码，结果以ScanString返回
 */
public class ScanActivity extends Activity implements Camera.PreviewCallback {

	private Camera camera;
	private SurfaceView previewView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scan_view);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Any failure opening or starting the camera is swallowed. No preview then runs, and
			// onPause releases only a non-null camera.
			camera = Camera.open();
			camera.setPreviewDisplay(previewView.getHolder());
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before stop and release so no frame is delivered for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			// The luminance source spans the whole frame with no crop and no horizontal flip. Its
			// width and height come from the current preview size, and it reads the luminance
			// bytes at the start of the frame.
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
			setResult(RESULT_OK, new Intent().putExtra("ScanString", result.getText()));
			finish();
		} catch (Exception e) {
			// 这一帧没有可识别的二维码，等下一帧
		}
	}
}
