/*
 * Sends an account name and an email to the server's forgot-password call and reports the outcome.
 * The button first checks that both trimmed fields are non-empty, then starts
 * AsyncTaskForgotPassword and shows the progress dialog. The task reads the same fields again in
 * the background. onPostExecute maps "NetworkError", Constant.State_0 and any other state to three
 * different toasts. The screen stays open afterwards; only the close image finishes it.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.ForgotPasswordDAL;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.ZhongKe_AiChaChe.R;

/**
 * 忘记密码：帐号与注册邮箱对应时，服务器把密码发到邮箱
 */
public class ZK_ForgotPassword extends Activity {

	private Context context;
	private ProgressDialog progressDialog;
	private ForgotPasswordDAL forgotPasswordDAL;

	private EditText ForgotPassword_Account_Edit;// 帐号
	private EditText ForgotPassword_Email_Edit;// 邮箱

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zk_forgotpassword_view);
		context = this;
		getView();
	}

	public void getView() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));

		ForgotPassword_Account_Edit = (EditText) findViewById(R.id.ForgotPassword_Account_Edit);
		ForgotPassword_Email_Edit = (EditText) findViewById(R.id.ForgotPassword_Email_Edit);

		Button ForgotPassword_Btn = (Button) findViewById(R.id.ForgotPassword_Btn);
		ForgotPassword_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, so nothing is sent and only
				// the empty-input toast appears.
				if (ForgotPassword_Account_Edit.getText().toString().trim().equals("")
						|| ForgotPassword_Email_Edit.getText().toString().trim().equals("")) {
					Toast.makeText(context, context.getResources().getString(R.string.App_EnterEmpte), Toast.LENGTH_SHORT).show();
				} else {
					new AsyncTaskForgotPassword().execute();
					progressDialog.show();
				}
			}
		});

		ImageView ForgotPassword_Close_Btn = (ImageView) findViewById(R.id.ForgotPassword_Close_Btn);
		ForgotPassword_Close_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class AsyncTaskForgotPassword extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			forgotPasswordDAL = new ForgotPasswordDAL();
			// The fields are read and trimmed again here, so what is sent is what the boxes hold
			// when the task runs.
			return forgotPasswordDAL.returnForgotPassword(ForgotPassword_Account_Edit.getText().toString().trim(),
					ForgotPassword_Email_Edit.getText().toString().trim());
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (resultString.equals("NetworkError")) {
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			} else if (forgotPasswordDAL.returnstate() == Constant.State_0) {
				Toast.makeText(context, context.getResources().getString(R.string.ForgotPassword_Success), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.ForgotPassword_Failure), Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}
}
