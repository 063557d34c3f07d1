/*
 * Lets a user reset a forgotten password by email in two steps: request a verification code, then
 * send that code with a new password. requestVerifiedCode checks the email, starts the one-minute
 * VerifiedCodeTimer, and sends the email. modifyPassword checks the email and the six-character
 * code, then opens a dialog that takes the new password and sends email, code and MD5 hash. Each
 * request builds its parameter list from a TreeMap and a 16-character nonce, and replaces the
 * shared requestHandler. That handler closes the loadingDialog and turns msg.arg1 and the JSON
 * "msg" code into a toast. onCreate must run first, because it creates codeTimer and
 * loadingDialog.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.chat.xb2023.R;

import app.billing.EmailValidator;
import app.billing.LoadingSpinnerDialog;
import app.billing.Md5Helper;
import app.billing.NetworkUtil;
import app.billing.security.NonceGenerator;
import app.billing.security.RequestBuilder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordEmailActivity extends SwipeActivity implements View.OnClickListener{
	public EditText emailInput,verifiedCodeInput;
	public TextView verifiedCodeButton,verifiedCodeTimeText;
	public VerifiedCodeTimer codeTimer;
	/**
	 * Holds the handler of the most recent request; each request replaces it before sending, so
	 * only the latest reply is routed through the current field value.
	 */
	public Handler requestHandler;

	/**
	 * Lets the anonymous dialog listener fetch the handler it has just stored in the field, so the
	 * same object is passed to sendRequest.
	 */
	public static Handler getRequestHandler(ForgotPasswordEmailActivity forgotPasswordEmailActivity) {
		return forgotPasswordEmailActivity.requestHandler;
	}

	/**
	 * Stores the handler on the given activity and returns that same handler, so the call can sit
	 * inside an expression.
	 */
	public static Handler setRequestHandler(ForgotPasswordEmailActivity forgotPasswordEmailActivity,Handler handler){
		forgotPasswordEmailActivity.requestHandler=handler;
		return handler;
	}

	/**
	 * An empty email shows email_hint and a malformed one shows email_error; in both cases nothing
	 * is sent and the countdown does not start.
	 */
	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	public final void requestVerifiedCode(Context context) throws Exception {
		//获取用户输入的数据
		String userEmail=emailInput.getText().toString().trim();

		if (TextUtils.isEmpty(userEmail)){
			Toast toast=Toast.makeText(ForgotPasswordEmailActivity.this,R.string.email_hint,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}else if (!EmailValidator.isValid(userEmail)){
			Toast toast = Toast.makeText(ForgotPasswordEmailActivity.this,R.string.email_error,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}

		// The countdown starts before the request goes out, so the code button stays locked for
		// the full minute even if the request then fails.
		codeTimer.start();

		// The parameters go into a TreeMap, which keeps its keys in sorted order, and
		// RequestBuilder turns them and the nonce into the list given to NetworkUtil.
		TreeMap treeMap1 = new TreeMap();
		treeMap1.put("email",userEmail);
		String nonce1 = NonceGenerator.generate(16);
		ArrayList arrayList = RequestBuilder.build(treeMap1,nonce1);

		// Built with no explicit Looper, so it binds to the calling thread; requests start from
		// onClick, so replies are handled on the UI thread.
		requestHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The spinner is dismissed before the switch, so it closes on every reply,
				// including arg1 values other than 0 and 1, which show nothing.
				loadingDialog.dismiss();
				switch (msg.arg1){
					case 0:
						Toast toast = Toast.makeText(context,R.string.connect_error,Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER,0,0);
						toast.show();
						break;
					case 1:
						String msgResponse1 = (String)msg.obj;
						System.out.println(msgResponse1);
						try {
							JSONObject obj = new JSONObject(msgResponse1);
							int resultMsg = obj.getInt("msg");
							Log.i("ForgotPasswordEmail","msg:"+resultMsg);

							// Only 10073 counts as success; every other code shows the email_error
							// toast.
							switch (resultMsg){
								case 10073:
									Toast successToast = Toast.makeText(context,R.string.get_Verified_code_success,Toast.LENGTH_SHORT);
									successToast.setGravity(Gravity.CENTER,0,0);
									successToast.show();
									break;
								default:
									Log.d("ForgotPasswordEmail","fail");
									Toast toast1 = Toast.makeText(context,R.string.email_error,Toast.LENGTH_SHORT);
									toast1.setGravity(Gravity.CENTER,0,0);
									toast1.show();
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, R.string.connect_error, Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		};

		loadingDialog.show();
		//发送一个请求
		NetworkUtil.sendRequest(arrayList,
								NetworkUtil.getBaseUrl()+"/chaojia_ssm_app/appuser/getVerifiedCode.do",
								requestHandler);
	}

	/**
	 * The email is checked as in requestVerifiedCode. The code must be exactly six characters
	 * after trimming: "12345" or " 1234567" shows code_error, while "123456" goes on to the
	 * password dialog.
	 */
	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	public final void modifyPassword(final Context context){

		final String userEmail= emailInput.getText().toString().trim();

		if (TextUtils.isEmpty(userEmail)){
			Toast toast = Toast.makeText(ForgotPasswordEmailActivity.this,R.string.email_hint,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}else if (!EmailValidator.isValid(userEmail)){
			Toast toast = Toast.makeText(ForgotPasswordEmailActivity.this,R.string.email_error,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}

		final String code= verifiedCodeInput.getText().toString().trim();

		if (TextUtils.isEmpty(code)){
			Toast toast = Toast.makeText(ForgotPasswordEmailActivity.this,R.string.code_error,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}else if (code.length()!=6){
			Toast toast = Toast.makeText(ForgotPasswordEmailActivity.this,R.string.code_error,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}

		//填寫新密碼
		LayoutInflater inflater1 = LayoutInflater.from(this);
		// Inflated with a null parent because the AlertDialog places the view itself.
		View view = inflater1.inflate(R.layout.layout_dialog_forgot_password_inputview,null);
		final EditText newPasswordInput =view.findViewById(R.id.et_forgot_newpassword_input);
		final EditText confirmPasswordInput =view.findViewById(R.id.et_forgot_newpassword_re_input);

		// A plain setPositiveButton dismisses the dialog after onClick returns, so a failed length
		// or match check shows a toast and the dialog closes; the user must tap modify again.
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("Password")
				.setView(view)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					// The 6–16 length check runs on the untrimmed text, while the hash below is
					// taken from the trimmed text.
					public void onClick(DialogInterface dialog, int which) {
						//更改密碼
						if (newPasswordInput.getText().toString().length()<6 ||
								newPasswordInput.getText().toString().length()>16){
							Toast toast = Toast.makeText(getApplicationContext(),R.string.password_length_error,Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER,0,0);
							toast.show();
							return;
						}
						if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())){
							Toast toast = Toast.makeText(getApplicationContext(),R.string.password_different,Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER,0,0);
							toast.show();
							return;
						}
						TreeMap treeMap1 = new TreeMap();
						treeMap1.put("email",userEmail);
						treeMap1.put("code",code);
						treeMap1.put("password", Md5Helper.md5(newPasswordInput.getText().toString().trim()));
						String nonce1 = NonceGenerator.generate(16);
						ArrayList arrayList = null;
						// RequestBuilder.build is wrapped here because
						// DialogInterface.OnClickListener.onClick cannot throw checked exceptions.
						try {
							arrayList = RequestBuilder.build(treeMap1,nonce1);
						} catch (Exception e) {
							e.printStackTrace();
						}

						requestHandler=new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								loadingDialog.dismiss();
								switch (msg.arg1){
									case 0:
										Toast toast = Toast.makeText(context,R.string.connect_error,Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER,0,0);
										toast.show();
										break;
									case 1:
										String msgResponse1 = (String)msg.obj;
										System.out.println(msgResponse1);
										try {
											JSONObject obj = new JSONObject(msgResponse1);
											int resultMsg = obj.getInt("msg");
											Log.i("ForgotPasswordEmail","msg:"+resultMsg);

											// 10089 is success, 10082 shows code_expired, 10088
											// shows code_error, and any other code shows
											// modify_password_fail.
											switch (resultMsg){
												case 10089:
													Toast successToast = Toast.makeText(context,R.string.modify_success,Toast.LENGTH_SHORT);
													successToast.setGravity(Gravity.CENTER,0,0);
													successToast.show();
													break;
												case 10082:
													Log.d("ForgotPasswordEmail","fail");
													Toast toast2 = Toast.makeText(context,R.string.code_expired,Toast.LENGTH_SHORT);
													toast2.setGravity(Gravity.CENTER,0,0);
													toast2.show();
													break;
												case 10088:
													Log.d("ForgotPasswordEmail","fail");
													Toast toast3 = Toast.makeText(context,R.string.code_error,Toast.LENGTH_SHORT);
													toast3.setGravity(Gravity.CENTER,0,0);
													toast3.show();
													break;
												default:
													Toast toast1 = Toast.makeText(context,R.string.modify_password_fail,Toast.LENGTH_SHORT);
													toast1.setGravity(Gravity.CENTER,0,0);
													toast1.show();
													break;
											}
										} catch (JSONException e) {
											e.printStackTrace();
											Toast.makeText(context, R.string.connect_error, Toast.LENGTH_SHORT).show();
										}
										break;
								}
							}
						};

						loadingDialog.show();
						NetworkUtil.sendRequest(arrayList,
								NetworkUtil.getBaseUrl()+"/chaojia_ssm_app/appuser/forgotPasswordRequest.do",
								getRequestHandler(ForgotPasswordEmailActivity.this));
					}
				})
				.setNegativeButton("Cancel",null)
				.show();

		//更改按鈕顏色
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));

		// The dialog buttons exist only after show(), so both buttons are recolored after the
		// builder chain: positive in the pink resource color, negative in gray.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

		// java.util.Timer runs the task on its own thread after 200 ms, which gives the dialog
		// time to appear before the soft keyboard is requested for the new-password field.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager =
						(InputMethodManager) newPasswordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				newPasswordInput.setFocusable(true);
				newPasswordInput.setFocusableInTouchMode(true);
				inputManager.showSoftInput(newPasswordInput, 0);
			}
		}, 200);
	}

	@Override
	public void onClick(View v) {
		// Exceptions from either action are only printed, so a failed request leaves the screen as
		// it is, with no toast.
		switch (v.getId()){
			case R.id.bt_get_verified_code:
				try {
					requestVerifiedCode(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			case R.id.bt_modify_password:
				try {
					modifyPassword(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			default:
		}
	}

	/**
	 * codeTimer and loadingDialog are created before the click listeners are attached, because
	 * both click paths use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password_email);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.forgot_password);
			//设置透明
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
			actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		}

		setSwipeAnyWhere(true);

		emailInput = findViewById(R.id.et_forgot_password_email);
		verifiedCodeInput = findViewById(R.id.et_email_verified_code);
		verifiedCodeButton = findViewById(R.id.bt_get_verified_code);
		verifiedCodeTimeText = findViewById(R.id.bt_get_verified_code_time);
		// A 60000 ms countdown ticking every 1000 ms, so the retry lock lasts one minute.
		codeTimer = new VerifiedCodeTimer(60000,1000);
		Button modifyPasswordButton = findViewById(R.id.bt_modify_password);

		//加载动画
		loadingDialog = new LoadingSpinnerDialog(this, 1);

		verifiedCodeButton.setOnClickListener(this);
		modifyPasswordButton.setOnClickListener(this);
	}
	//获取验证码倒计时，一分钟
	public class VerifiedCodeTimer extends CountDownTimer{
		/**
		 * The button text for both the idle and the counting state; the seconds are shown in
		 * verifiedCodeTimeText instead.
		 */
		public String idleLabel;

		public VerifiedCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			idleLabel = getApplicationContext().getString(R.string.get_verified_code);
		}

		@Override
		public void onFinish() {
			// Unlocks the code button, restores the black text and clears the seconds label, so a
			// new code can be requested.
			verifiedCodeButton.setText
					(idleLabel);
			verifiedCodeButton.setClickable(true);
			verifiedCodeButton.setTextColor(Color.parseColor("#000000"));
			verifiedCodeTimeText.setText("");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// On each tick the button becomes unclickable and gray; the remaining seconds use
			// integer division, so 45500 ms left shows "(45) ".
			verifiedCodeButton.setClickable(false);
			verifiedCodeButton.setText(idleLabel);
			verifiedCodeButton.setTextColor(Color.parseColor("#727272"));
			verifiedCodeTimeText.setText("(" + millisUntilFinished / 1000 + ") ");
			verifiedCodeTimeText.setTextColor(Color.parseColor("#727272"));
		}
	}
}
