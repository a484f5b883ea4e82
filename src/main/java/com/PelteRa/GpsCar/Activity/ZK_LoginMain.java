/*
 * Runs the entry screen, where a person either registers an account or logs in. It switches
 * between a main panel, a registration panel and a login panel using slide animations. Button
 * handlers check the fields on the UI thread, then start a background task that calls a
 * data-access object, and show a shared progress dialog until the task's post-execute step
 * dismisses it. Credentials can be remembered in private shared preferences, under separate keys
 * for user and device logins chosen by LoginType. A successful login stores the returned profile
 * and login type in the same preferences, opens the monitoring activity and finishes this one.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.LoginDAL;
import com.PelteRa.GpsCar.Logic.UserRegister_ZKDAL;
import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Model.UserInfoModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.ZhongKe_AiChaChe.R;

/**
 * The listeners, panel helpers and both inner tasks share the fields below, and every view field
 * is assigned in getView before any handler can run.
 */
public class ZK_LoginMain extends Activity{
	/**
	 * Replaced by each registration task, and onPostExecute reads the state code back from that
	 * same instance after the call returns.
	 */
	private UserRegister_ZKDAL userRegister_ZKDAL;
	/**
	 * Replaced inside every login task, so onPostExecute reads state, login type and models from
	 * the instance that made the call.
	 */
	private LoginDAL loginDAL;
	/**
	 * Created in onCreate so the dialog's cancel listener always has a task to cancel, then
	 * replaced on every login click because an AsyncTask instance can be executed only once.
	 */
	private AsyncTaskLogin asyncTaskLogin;
	private AsyncTaskUserRegister asyncTaskUserRegister;
	
	/**
	 * Holds the activity itself, used for resources, toasts and intents inside anonymous listeners
	 * and the inner tasks.
	 */
	private Context context; 
	/**
	 * One dialog serves both login and registration, so its message is set again before each show.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Private preferences file "globalvariable", holding remembered credentials and what the last
	 * successful login returned.
	 */
	private SharedPreferences globalVariablesp;
	//登录类型
	private int LoginType = Constant.LoginType_User;

	/**
	 * Holds the two entry buttons; it is animated away when either form opens and animated back
	 * when that form closes.
	 */
	private LinearLayout LoginMain_LinearLayout;
    private LinearLayout RegisterBtn;//用户注册登录主界面按钮
    private LinearLayout LoginBtn;//用户账号登录主界面按钮

    private LinearLayout Register_LinearLayout;//用户注册框
    private ImageView  Register_Close_Btn;//关闭用户注册框
    private EditText Register_Account_Edit;			//注册时帐号编辑框
    private EditText Register_Password_Edit;		//注册时密码编辑框
    private EditText Register_Password_Again_Edit;	//注册时密码确认编辑框
    private EditText Register_Email_Edit;			//注册时邮箱编辑框
    private EditText Register_Phone_Edit;			//注册时手机编辑框
    private EditText Register_IMEI_Edit;			//注册时设备IMEI编辑框
    private ImageView Scan_Image;					//二维扫描
    private Button Register_Btn;					//注册按钮

    private LinearLayout Login_LinearLayout;//登录框
    private ImageView Login_Close_Btn;				//关闭登录框

    private EditText Login_Account_Edit;			//登录时帐号编辑框
    private EditText Login_Password_Edit;			//登录时密码编辑框
    private CheckBox Remenber_Password;				//记住密码
    private TextView ForgotPasswordText;         //忘记密码
    private Button Login_Btn;						//登录
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because window features can no longer be requested
		// once the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示程序的标题栏
		setContentView(R.layout.zk_login_main_view);
		globalVariablesp = this.getSharedPreferences("globalvariable", MODE_PRIVATE);
		context = this;
		asyncTaskLogin = new AsyncTaskLogin();
		loginDAL = new LoginDAL();
		
		// getView has to run first, since LoadLoginInformation writes into the login fields and
		// checkbox that getView looks up.
		getView();
		// LoginType still holds its initial user value here, so the remembered user account is
		// what gets restored.
		LoadLoginInformation();
		
	}
	
	public void getView(){
		//初始化界面
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.Login_Tips_LoginLoading));
		// Back or a tap outside cancels the dialog. The listener then cancels the current login
		// task, and a cancelled AsyncTask skips onPostExecute, so its result is never applied.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncTaskLogin.cancel(true);
			}
		});
		
		LoginMain_LinearLayout = (LinearLayout)findViewById(R.id.LoginMain_LinearLayout);
		
		//用户注册登录主界面按钮
		RegisterBtn = (LinearLayout)findViewById(R.id.RegisterBtn);
		// Opens the registration form: the main panel slides out downward, the login form is
		// hidden, the registration controls are enabled again and the form slides in from the top.
		RegisterBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	        	Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.out_to_down);
	        	LoginMain_LinearLayout.startAnimation(loadAnimation);

				Register_LinearLayout.setVisibility(View.VISIBLE);
	        	Login_LinearLayout.setVisibility(View.GONE);

				// Undoes what RegisterClick_False switched off the last time this form was closed.
				RegisterClick_True();
				
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_from_up);
				Register_LinearLayout.startAnimation(animation);
			}
		});
	
		//用户账号登录主界面按钮
		LoginBtn = (LinearLayout)findViewById(R.id.LoginBtn);
		// Mirrors the register button: the main panel slides up, the login form appears with its
		// controls enabled, and the registration form is hidden.
		LoginBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.out_to_up);
				LoginMain_LinearLayout.startAnimation(loadAnimation);

				Login_LinearLayout.setVisibility(View.VISIBLE);
				LoginClick_True();

	        	Register_LinearLayout.setVisibility(View.GONE);

				Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_from_down);
				Login_LinearLayout.startAnimation(animation);
			}
		});
		
		
		Register_LinearLayout = (LinearLayout)findViewById(R.id.Register_LinearLayout);
		Register_Close_Btn = (ImageView)findViewById(R.id.Register_Close_Btn);
		// The form is hidden only when its exit animation ends, so the slide-out stays visible.
		// The end callback then hides both forms, disables the registration controls so hidden
		// fields take no input, and shows the main panel again.
		Register_Close_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
	        	Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.in_from_down);
	        	LoginMain_LinearLayout.startAnimation(loadAnimation);
	        	
	        	Animation animationg = AnimationUtils.loadAnimation(context, R.anim.out_to_up);

	    		animationg.setAnimationListener(new Animation.AnimationListener() {
	    			@Override
	    			public void onAnimationStart(Animation animation) {
	    				
	    			}
	    			@Override
	    			public void onAnimationRepeat(Animation animation) {
	    				
	    			}
	    			@Override
	    			public void onAnimationEnd(Animation animation) {
	    				Register_LinearLayout.setVisibility(View.GONE);
			        	Login_LinearLayout.setVisibility(View.GONE);
			        	Login_LinearLayout.setClickable(false);

	    				RegisterClick_False();

	    		        LoginMain_LinearLayout.setVisibility(View.VISIBLE);
	    		        Log.i("Animation", "Register_Close Register_LinearLayout" + Register_LinearLayout.getVisibility());
	    			}
	    		});
	    		
	    		Register_LinearLayout.startAnimation(animationg);
				
			}
		});
		Register_Account_Edit = (EditText)findViewById(R.id.Register_Account_Edit);
		Register_Password_Edit = (EditText)findViewById(R.id.Register_Password_Edit);
		Register_Password_Again_Edit = (EditText)findViewById(R.id.Register_Password_Again_Edit);
		Register_Email_Edit = (EditText)findViewById(R.id.Register_Email_Edit);
		Register_Phone_Edit = (EditText)findViewById(R.id.Register_Phone_Edit);
		Register_IMEI_Edit = (EditText)findViewById(R.id.Register_IMEI_Edit);
		Scan_Image = (ImageView)findViewById(R.id.Scan_Image);
		// Opens the scanner for a result; onActivityResult checks for the same request code and
		// puts the scanned text into the IMEI field.
		Scan_Image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				/* 指定intent要启动的类 */
				intent.setClass(context, com.PelteRa.GpsCar.Activity.ScanActivity.class);
				/* 启动一个新的Activity */
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ZK_LoginMain.this.startActivityForResult(intent, Constant.SCANNING_REQUEST_CODE);
			}

		});
		
		Register_Btn = (Button)findViewById(R.id.Register_Btn);
		//注册按钮
		Register_Btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The checks run in order. If any of the six fields is empty, the empty-input tip
				// is shown. Only when all are filled is the password compared with its
				// confirmation; for example, "abc" against "abd" shows the confirm-password error
				// and sends nothing.
				if(Register_Account_Edit.getText().toString().equals("") 
				|| Register_Password_Edit.getText().toString().equals("")
				|| Register_Password_Again_Edit.getText().toString().equals("")
				|| Register_Email_Edit.getText().toString().equals("")
				|| Register_IMEI_Edit.getText().toString().equals("")
				|| Register_Phone_Edit.getText().toString().equals("")){
					Toast.makeText(context, context.getResources().getString(R.string.App_EnterEmpte), Toast.LENGTH_SHORT).show();
				}else if(!Register_Password_Edit.getText().toString().equals(Register_Password_Again_Edit.getText().toString())){
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ConfirmPasswordError), Toast.LENGTH_SHORT).show();
				}else{
					// A new task is made for each attempt because an AsyncTask runs only once.
					asyncTaskUserRegister = new AsyncTaskUserRegister();
					asyncTaskUserRegister.execute();
					
					// The message is reset here because the login flow leaves its own loading text
					// in the shared dialog.
					progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
					progressDialog.show();
				}
			}
		});
		
		
		Login_LinearLayout = (LinearLayout)findViewById(R.id.Login_LinearLayout);
	
		Login_Close_Btn = (ImageView)findViewById(R.id.Login_Close_Btn);
		// Closes the login form: the main panel animates in from the top while the form slides
		// down. When that ends, both forms are hidden and the login controls disabled.
		Login_Close_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        
	        	Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.in_from_up);
	        	LoginMain_LinearLayout.startAnimation(loadAnimation);
	        	
	        	Animation animationg = AnimationUtils.loadAnimation(context, R.anim.out_to_down);

	    		animationg.setAnimationListener(new Animation.AnimationListener() {
	    			@Override
	    			public void onAnimationStart(Animation animation) {
	    				
	    			}
	    			@Override
	    			public void onAnimationRepeat(Animation animation) {
	    				
	    			}
	    			@Override
	    			public void onAnimationEnd(Animation animation) {
	    				Login_LinearLayout.setVisibility(View.GONE);
			        	Register_LinearLayout.setVisibility(View.GONE);
			        	Register_LinearLayout.setClickable(false);
			        	
	    				LoginClick_False();
	    				
	    		        Log.i("Animation", "Login_Close Login_LinearLayout" + Login_LinearLayout.getVisibility());
	    			}
	    		});
	    		
	    		Login_LinearLayout.startAnimation(animationg);
			}
		});
		Login_Account_Edit = (EditText)findViewById(R.id.Login_Account_Edit);
		Login_Password_Edit = (EditText)findViewById(R.id.Login_Password_Edit);
		Remenber_Password = (CheckBox)findViewById(R.id.Remenber_Password);
		ForgotPasswordText = (TextView)findViewById(R.id.ForgotPasswordText);
		// Opens the forgot-password screen on top of this one without finishing it, so Back
		// returns here.
		ForgotPasswordText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				/* 指定intent要启动的类 */
				intent.setClass(context, com.PelteRa.GpsCar.Activity.ZK_ForgotPassword.class);
				/* 启动一个新的Activity */
				startActivity(intent);
				// Build.VERSION.SDK is a string, so it is parsed before the comparison.
				// overridePendingTransition exists from ECLAIR on; with it, the new screen enters
				// from the right while this one leaves to the left.
				if( Integer.valueOf(Build.VERSION.SDK)>=Build.VERSION_CODES.ECLAIR)
				{
					overridePendingTransition(R.anim.in_from_right,  R.anim.out_to_left);
				}		
			}
		});
		
		Login_Btn = (Button)findViewById(R.id.Login_Btn);
		//登录按钮
		Login_Btn.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				// Both fields must be non-empty before anything is saved or sent.
				if(Login_Account_Edit.getText().toString().equals("") || Login_Password_Edit.getText().toString().equals("")){
					Toast.makeText(context, R.string.Login_Tips_Empty, Toast.LENGTH_SHORT).show();
				}else{
					// The remember choice is saved before the request, under user or device keys
					// picked by the current LoginType, which here is still the initial user type.
					// When checked, the account and password are stored as typed. When unchecked,
					// the flag is stored false and both values are cleared, so the next
					// LoadLoginInformation restores nothing.
					if(Remenber_Password.isChecked()){
						if(LoginType == Constant.LoginType_User){
							globalVariablesp.edit()
							.putBoolean("UserIsRememberPassword", Remenber_Password.isChecked())
							.putString("UserLoginAccount", Login_Account_Edit.getText().toString())
							.putString("UserLoginPassword", Login_Password_Edit.getText().toString())
							.commit();
						}else{
							globalVariablesp.edit()
							.putBoolean("DeviceIsRememberPassword", Remenber_Password.isChecked())
							.putString("DeviceLoginAccount", Login_Account_Edit.getText().toString())
							.putString("DeviceLoginPassword", Login_Password_Edit.getText().toString())
							.commit();
						}
					}else{
						if(LoginType == Constant.LoginType_User){
							globalVariablesp.edit()
							.putBoolean("UserIsRememberPassword", Remenber_Password.isChecked())
							.putString("UserLoginAccount", "")
							.putString("UserLoginPassword", "")
							.commit();
						}else{
							globalVariablesp.edit()
							.putBoolean("DeviceIsRememberPassword", Remenber_Password.isChecked())
							.putString("DeviceLoginAccount", "")
							.putString("DeviceLoginPassword", "")
							.commit();
						}						
					}
					// A fresh task for each click, which the cancel listener will also reach
					// through this field.
					asyncTaskLogin = new AsyncTaskLogin();
					asyncTaskLogin.execute();
					
					// The message is reset because registration may have replaced it with the
					// generic loading text.
					progressDialog.setMessage(context.getResources().getString(R.string.Login_Tips_LoginLoading));
					progressDialog.show();
				}
			}
		});
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////设置界面里部件是否可用//////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void RegisterClick_True(){
		// Reverses RegisterClick_False, so an open registration form accepts typing and taps
		// again.
		Register_Close_Btn.setClickable(true);
		Register_Account_Edit.setEnabled(true);
		Register_Password_Edit.setEnabled(true);
		Register_Password_Again_Edit.setEnabled(true);
		Register_Email_Edit.setEnabled(true);
		Register_Phone_Edit.setEnabled(true);
		Register_IMEI_Edit.setEnabled(true);
		Scan_Image.setClickable(true);
		Register_Btn.setClickable(true);
	}
	public void RegisterClick_False(){
		// Runs after the close animation, so the hidden form's fields and buttons stop taking
		// input.
		Register_Close_Btn.setClickable(false);
		Register_Account_Edit.setEnabled(false);
		Register_Password_Edit.setEnabled(false);
		Register_Password_Again_Edit.setEnabled(false);
		Register_Email_Edit.setEnabled(false);
		Register_Phone_Edit.setEnabled(false);
		Register_IMEI_Edit.setEnabled(false);
		Scan_Image.setClickable(false);
		Register_Btn.setClickable(false);
	}
	public void LoginClick_True(){
		// Reverses LoginClick_False; it is called when the login form is opened.
		Login_LinearLayout.setClickable(true);
		Login_Close_Btn.setClickable(true);
		Login_Account_Edit.setEnabled(true);
		Login_Password_Edit.setEnabled(true);
		Remenber_Password.setClickable(true);
		ForgotPasswordText.setClickable(true);
		Login_Btn.setClickable(true);
	}	
	public void LoginClick_False(){
		// Runs when the login form's exit animation ends, turning off its fields, checkbox and
		// links.
		Login_LinearLayout.setClickable(false);
		Login_Close_Btn.setClickable(false);
		Login_Account_Edit.setEnabled(false);
		Login_Password_Edit.setEnabled(false);
		Remenber_Password.setClickable(false);
		ForgotPasswordText.setClickable(false);
		Login_Btn.setClickable(false);
	}	
	
	public void LoadLoginInformation(){
		// LoginType picks both the account hint and which set of remembered keys is read. When the
		// flag is false or missing, the fields are left as they are and the checkbox stays
		// unchecked.
		if (LoginType == Constant.LoginType_User){
			Login_Account_Edit.setHint(context.getResources().getString(R.string.Login_UserLabel_Account_EditHint));
			if (globalVariablesp.getBoolean("UserIsRememberPassword", false)){
				Login_Account_Edit.setText(globalVariablesp.getString("UserLoginAccount", ""));
				Login_Password_Edit.setText(globalVariablesp.getString("UserLoginPassword", ""));
				Remenber_Password.setChecked(true);
			}
		}else{
			Login_Account_Edit.setHint(context.getResources().getString(R.string.Login_DeviceLabel_Account_EditHint));
			if (globalVariablesp.getBoolean("DeviceIsRememberPassword", false)){
				Login_Account_Edit.setText(globalVariablesp.getString("DeviceLoginAccount", ""));
				Login_Password_Edit.setText(globalVariablesp.getString("DeviceLoginPassword", ""));
				Remenber_Password.setChecked(true);
			}
		}
	}

	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////二维码扫描返回事件//////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	/* 接收activity完成后返回的intent */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception is caught and ignored, for example when the scanner returns with null
		// data, and the IMEI field then keeps its old text.
		try {
        /* 根据上面发送过去的请求码来区别 */
			if(requestCode == Constant.SCANNING_REQUEST_CODE) {
				/* 显示从扫描界面得到的数据 */
				Register_IMEI_Edit.setText(data.getStringExtra("ScanString"));
			}
		} catch (Exception e) {
		}
	}
	protected void onPause() {
		super.onPause();  
	}
	protected void onResume(){
		super.onResume();
	}


	////////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////后台Task/////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////
	class AsyncTaskLogin extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			// A new LoginDAL for each attempt; keeping it in the field lets onPostExecute read the
			// state and models from this call. Account and password are trimmed, and the third
			// argument is always 3.
			loginDAL = new LoginDAL();
			return loginDAL.returnLogin(Login_Account_Edit.getText().toString().trim(), Login_Password_Edit.getText().toString().trim(),3);
		}
		@Override
		protected void onPostExecute(String resultString) {
			// Only the string "NetworkError" is checked. Otherwise, the outcome is read from the
			// DAL's state code, not from the returned string.
			if (resultString.equals("NetworkError")){
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}else{
				// Only State_0 leads into the app; State_2001 and every other code show the same
				// login-failure tip.
				if(loginDAL.returnstate() == Constant.State_0){
					//登录类型
					LoginType = loginDAL.returnloginType();
					// A user login stores ID, user name and login name, and a device login stores
					// ID and name. A type matching neither stores only LoginType.
					if(LoginType == Constant.LoginType_User){
						//获取用户信息
						UserInfoModel userInfoModel = loginDAL.returnUserModel();
						//将用户信息保存
						globalVariablesp.edit()
						.putInt("UserID", userInfoModel.getUserID())
						.putString("UserName", userInfoModel.getUserName())
						.putString("LoginName", userInfoModel.getLoginName()).commit();
					}else if(LoginType == Constant.LoginType_Device){
						DeviceInfoModel deviceInfoModel = loginDAL.returnDeviceModel();
						
						globalVariablesp.edit()
						.putInt("DeviceID", deviceInfoModel.getDeviceID())
						.putString("DeviceName", deviceInfoModel.getDeviceName())
						.commit();
					}	
					//将登录信息保存
					globalVariablesp.edit()
					.putInt("LoginType", LoginType)
				    .commit();
					// Finishing right after starting the monitor screen takes login off the back
					// stack, so Back does not return here.
					Intent intent = new Intent();
					/* 指定intent要启动的类 */
					intent.setClass(context, ZK_MulticarmonitorActivity.class);
					/* 启动一个新的Activity */
					startActivity(intent);
					/* 关闭当前的Activity */
					ZK_LoginMain.this.finish();
				}else if(loginDAL.returnstate() == Constant.State_2001){
					Toast.makeText(context, context.getResources().getString(R.string.Login_Tips_Fail), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.Login_Tips_Fail), Toast.LENGTH_SHORT).show();
				}
			}
			// Runs on every branch, including network errors and failures, so the spinner never
			// stays up after a result.
			progressDialog.dismiss();
		}
	}
	//注册用户
	class AsyncTaskUserRegister extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			// A new DAL for each registration; the field lets onPostExecute read this call's state
			// code.
			userRegister_ZKDAL = new UserRegister_ZKDAL();
			// Arguments go in the order the DAL takes them: IMEI first, then account, password,
			// phone, an empty string, 0, and email last, with the text fields trimmed.
			return userRegister_ZKDAL.returnUserRegister(
					Register_IMEI_Edit.getText().toString().trim(),
					Register_Account_Edit.getText().toString().trim(),
					Register_Password_Edit.getText().toString().trim(),
					Register_Phone_Edit.getText().toString().trim(),
					"",
					0,
					Register_Email_Edit.getText().toString().trim()
					);
		}
		@Override
		protected void onPostExecute(String resultString) {
			if (resultString.equals("NetworkError")){
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}else{
				// Each listed state code shows its own tip string, and any unlisted code falls
				// back to the Register_Tips_1002 text. The registration form stays open after any
				// outcome, success included.
				if(userRegister_ZKDAL.returnstate() == Constant.State_0){
					Toast.makeText(context, context.getResources().getString(R.string.Register_Tips_Success), Toast.LENGTH_SHORT).show();
				}else if(userRegister_ZKDAL.returnstate() == 1002){
					Toast.makeText(context, context.getResources().getString(R.string.Register_Tips_1002), Toast.LENGTH_SHORT).show();
				}else if(userRegister_ZKDAL.returnstate() == 1005){
					Toast.makeText(context, context.getResources().getString(R.string.Register_Tips_1005), Toast.LENGTH_SHORT).show();
				}else if(userRegister_ZKDAL.returnstate() == 1006){
					Toast.makeText(context, context.getResources().getString(R.string.Register_Tips_1006), Toast.LENGTH_SHORT).show();
				}else if(userRegister_ZKDAL.returnstate() == 1007){
					Toast.makeText(context, context.getResources().getString(R.string.Register_Tips_1007), Toast.LENGTH_SHORT).show();
				}else if(userRegister_ZKDAL.returnstate() == 1008){
					Toast.makeText(context, context.getResources().getString(R.string.Register_Tips_1008), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.Register_Tips_1002), Toast.LENGTH_SHORT).show();
				}
			}
			// Dismissed on every branch, network error included.
			progressDialog.dismiss();
		}
	}
}
