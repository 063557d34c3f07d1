/*
 * Runs the login screen. It checks the email and password, then sends the email, the MD5 of the
 * password, a cached device uuid and device details, together with a 16-character nonce. When the
 * reply code is 10007, the reply's "data" is decrypted with that same nonce and parsed. The
 * userId, token and member flag from it go into sp, and then MainActivity opens. The screen also
 * links to registration and to password recovery. The static instance field points to the live
 * activity until it is destroyed.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.chat.xb2023.R;

import app.billing.DeviceInfo;
import app.billing.EmailValidator;
import app.billing.LoadingSpinnerDialog;
import app.billing.Md5Helper;
import app.billing.NetworkUtil;
import app.billing.security.AesCipher;
import app.billing.security.Base64Util;
import app.billing.security.NonceGenerator;
import app.billing.security.RequestBuilder;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class displays the login screen.
 */
public class LoginActivity extends SwipeActivity implements View.OnClickListener{
	public Handler loginHandler;
	/**
	 * Set in onCreate and cleared in onDestroy only when it still points to the activity being
	 * destroyed, so a newer LoginActivity keeps its reference.
	 */
	public static LoginActivity instance=null;
	public EditText emailInput, passwordInput;
	public LoadingSpinnerDialog progressDialog;
	public TextView forgotPasswordLink;

	/**
	 * Used by the reply handler to close the spinner created in onCreate.
	 */
	public static LoadingSpinnerDialog getProgressDialog(LoginActivity loginActivity) {
		return loginActivity.progressDialog;
	}

	/**
	 * Email checks match the recovery screen. The password is trimmed before its checks, so "
	 * abc12 " becomes "abc12" with length 5 and shows password_length_error.
	 */
	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	public final void login(Context context) throws Exception {
		//获取用户输入的数据
		String userEmail=emailInput.getText().toString().trim();

		if (TextUtils.isEmpty(userEmail)){
			Toast toast = Toast.makeText(LoginActivity.this,R.string.email_hint,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}else if (!EmailValidator.isValid(userEmail)){
			Toast toast = Toast.makeText(LoginActivity.this,R.string.email_error,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}

		final String userPassword= passwordInput.getText().toString().trim();

		if (TextUtils.isEmpty(userPassword)){
			Toast toast = Toast.makeText(LoginActivity.this,R.string.password_hint,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}else if (userPassword.length()<6||userPassword.length()>16){
			Toast toast = Toast.makeText(LoginActivity.this,R.string.password_length_error,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}

		TreeMap treeMap = new TreeMap();
		treeMap.put("email",userEmail);
		treeMap.put("password",Md5Helper.md5(userPassword));

		// The uuid is made once: when sp holds an empty string, the MD5 of the device id is stored
		// and sent, and later logins reuse the stored value.
		if (sp.getUuid().equals("")){
			String uuid=Md5Helper.md5(DeviceInfo.getDeviceId());
			sp.setUuid(uuid);
			treeMap.put("uuid",uuid);
		}else {
			treeMap.put("uuid",sp.getUuid());
		}
		// Runs before the DeviceInfo getters below read the system language, model and version;
		// deviceBrand is a fixed literal, not read from the device.
		DeviceInfo.init();
		treeMap.put("deviceBrand", "Moodbar");
		treeMap.put("systemLanguage", DeviceInfo.getSystemLanguage());
		treeMap.put("systemModel", DeviceInfo.getSystemModel());
		treeMap.put("systemVersion", DeviceInfo.getSystemVersion());

		// final because the reply handler captures it and uses it as the key for AesCipher.decrypt
		// on the returned data.
		final String nonce = NonceGenerator.generate(16);
		ArrayList arrayList = RequestBuilder.build(treeMap,nonce);
		loginHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				getProgressDialog(LoginActivity.this).dismiss();
				switch (msg.arg1){
					case 0:
						Toast toast = Toast.makeText(context,R.string.connect_error,Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER,0,0);
						toast.show();
						break;
					case 1:
						String msgResponse1 = (String)msg.obj;
						System.out.println(msgResponse1);
						//解析 JSON格式数字， 并显示user_id
						try {
							JSONObject obj = new JSONObject(msgResponse1);
							int resultMsg = obj.getInt("msg");
							Log.d("LoginActivity","msg:"+resultMsg);
							switch (resultMsg){
								case 10007:
									// The "data" string is decrypted with the request's nonce,
									// then Base64-decoded, then parsed as JSON; a missing userId,
									// accessToken or memberFlag throws JSONException and shows
									// connect_error.
									String decodeStr = AesCipher.decrypt(obj.getString("data"),nonce);
									String decryStr = Base64Util.decode(decodeStr);
									JSONObject decryObj = new JSONObject(decryStr);
									String userId = decryObj.getString("userId");
									String token = decryObj.getString("accessToken");
									Log.d("LoginActivity",resultMsg+", userId: "+userId);
									Log.d("LoginActivity","token received");
									Toast successToast = Toast.makeText(context,R.string.login_success,Toast.LENGTH_SHORT);
									successToast.setGravity(Gravity.CENTER,0,0);
									successToast.show();
									sp.setLoggedIn(true);
									sp.setEmail(userEmail);
									sp.setUserId(userId);
									sp.setAccessToken(token);
									int memberFlag = decryObj.getInt("memberFlag");
									Log.i("LoginActivity","memberFlag: "+memberFlag);
									// Only 10006 marks the user as a member; any other value
									// stores non-member.
									switch (memberFlag){
										case 10006:
											sp.setMember(true);
											break;
										default:
											sp.setMember(false);
											break;
									}

									// finish() follows startActivity, so Back from MainActivity
									// does not return to the login form; MainActivity receives
									// reconnectFlag 1.
									Intent intent = new Intent(context,MainActivity.class);
									intent.putExtra("reconnectFlag",1);
									startActivity(intent);
									finish();
									break;
								// Any reply code except 10007 is shown as a wrong email or
								// password.
								default:
									Log.d("LoginActivity","fail");
									Toast toast1 = Toast.makeText(context,R.string.username_or_password_error,Toast.LENGTH_SHORT);
									toast1.setGravity(Gravity.CENTER,0,0);
									toast1.show();
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast errorToast = Toast.makeText(context,R.string.connect_error,Toast.LENGTH_SHORT);
							errorToast.setGravity(Gravity.CENTER,0,0);
							errorToast.show();
						}
						break;
				}
			}
		};
		progressDialog.show();
		//发送一个请求
		NetworkUtil.sendRequest(arrayList,NetworkUtil.getBaseUrl()+"/chaojia_ssm_app/appuser/login.do", loginHandler);
	}

	/**
	 * 跳转注册
	 */
	public final void openRegister() {
		startActivity(new Intent(this,RegisterActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.bt_register:
				openRegister();
				return;
			case R.id.bt_login:
				try {
					login(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			case R.id.tv_forgot_password:
				Log.i("LoginActivity","tv_forgot_password 点击");
				startActivity(new Intent(this,ForgotPasswordEmailActivity.class));
				break;
			default:
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow enabled in onCreate closes this screen.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		instance=this;

		emailInput = findViewById(R.id.et_email);
		passwordInput = findViewById(R.id.et_password);
		forgotPasswordLink=findViewById(R.id.tv_forgot_password);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
			actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		}
		setTitle(R.string.login);

		setSwipeAnyWhere(true);

		// The spinner exists before the listeners are attached, because login() shows it and the
		// handler dismisses it.
		progressDialog = new LoadingSpinnerDialog(LoginActivity.this, 1);
		Button loginButton = findViewById(R.id.bt_login);
		Button registerButton = findViewById(R.id.bt_register);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgotPasswordLink.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
