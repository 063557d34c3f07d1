/*
 * Registers a new account: the form is checked locally, then sent to the server along with device
 * details and a random nonce, and a successful reply logs the user in. onClick lets register run
 * only when the agreement checkbox is ticked. register validates the inputs, builds key-sorted
 * parameters, shows the wait dialog and hands the request to NetworkUtil together with a Handler.
 * The Handler decrypts the returned login data with the same nonce, stores it in sp and moves to
 * MainActivity. onCreate must run first, because it finds the input fields and creates the wait
 * dialog.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends SwipeActivity implements View.OnClickListener {

    public EditText emailInput;

    public EditText passwordInput;

    public EditText rePasswordInput;

    /**
     * Mirrors the agreement checkbox; while it is false, registration is refused with a toast.
     */
    public boolean agreed = false;

    public RegisterActivity() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.build();
    }

    /**
     * Static accessor that lets the anonymous Handler reach the activity's wait dialog.
     */
    private static LoadingSpinnerDialog getWaitDialog(RegisterActivity registerActivity) {
        return registerActivity.waitDialog;
    }

    public LoadingSpinnerDialog waitDialog;
    /**
     * Rebuilt on every register call, so each handler captures the email and nonce of its own
     * call.
     */
    public Handler responseHandler;

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(Context context) {
        // If no view has focus, getCurrentFocus returns null; the resulting exception is caught
        // and printed, and the call does nothing.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     */
    @SuppressLint("HandlerLeak")
    public final void register(Context context) throws Exception {
        // Checks run in this order and stop at the first failure with a centred toast: empty
        // email, malformed email, empty password, password length, then a mismatch with the
        // repeated password. A request is sent only when all checks pass, and its result arrives
        // asynchronously in responseHandler.
        Toast toast;
        // 获取表单信息
        final String email = emailInput.getText().toString().trim();

        // 校验输入信息
        if (TextUtils.isEmpty(email)) {
            toast = Toast.makeText(this, R.string.email_hint, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (!EmailValidator.isEmail(email)) {
            toast = Toast.makeText(this, R.string.email_error, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        String password = passwordInput.getText().toString().trim();
        String rePassword = rePasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            toast = Toast.makeText(this, R.string.password_hint, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // Length is counted after trimming and must be 6 to 16 characters. For example, "abc12" (5
        // characters) is rejected, and so is any 17-character password.
        if ((password.length() < 6) || (password.length() > 16)) {
            toast = Toast.makeText(this, R.string.password_length_error, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (!password.equals(rePassword)) {
            toast = Toast.makeText(this, R.string.password_different, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // A TreeMap keeps the keys in alphabetical order, so buildParams receives them in the same
        // order regardless of insertion order.
        TreeMap<String, Object> parameters = new TreeMap<>();

        parameters.put("email", email);
        // The password is sent as its Md5Helper.md5 digest, never as typed.
        parameters.put("password", Md5Helper.md5(password));

        // 获取uuid
        if (sp.getUuid().equals("")) {
            // 生成uuid存储到本地
            String uuid = Md5Helper.md5(DeviceInfo.getDeviceId());
            // The first registration on a device derives a uuid from the device id and stores it.
            // Later calls reuse the stored value, so the same uuid is sent each time.
            sp.setUuid(uuid);
            parameters.put("uuid", uuid);
        } else {
            parameters.put("uuid", sp.getUuid());
        }
        // 设备信息
        String deviceBrand = DeviceInfo.getDeviceBrand();
        parameters.put("deviceBrand", deviceBrand);
        String systemLanguage = DeviceInfo.getSystemLanguage();
        parameters.put("systemLanguage", systemLanguage);
        String systemModel = DeviceInfo.getSystemModel();
        parameters.put("systemModel", systemModel);
        String systemVersion = DeviceInfo.getSystemVersion();
        parameters.put("systemVersion", systemVersion);

        // 随机字符串
        final String nonce = NonceGenerator.randomString(16);
        // The same nonce is later passed to AesCipher.decrypt for the reply, so the handler must
        // use the value from this call.
        ArrayList requestParams = RequestBuilder.buildParams(parameters, nonce);

        responseHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Toast toast;
                super.handleMessage(msg);
                // Dismissed before any branch, so the dialog closes on failure as well as success.
                getWaitDialog(RegisterActivity.this).dismiss();
                int flag = msg.arg1;
                // arg1 0 means the request failed and shows a connection error. arg1 1 carries the
                // response body as a String in obj. Any other arg1 value only closes the dialog.
                if (flag == 0) {
                    toast = Toast.makeText(context, R.string.connect_error, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else if (flag == 1) {
                    String responseStr = (String) msg.obj;
                    System.out.println(responseStr);
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int msgStr = jsonObject.getInt("msg");
                        Log.d("RegisterActivity", "msg:" + msgStr);
                        // 10023 is handled as success and 10021 as an email that already exists.
                        // Any other msg value gives the user no message.
                        if (msgStr == 10023) {
                            String encData = jsonObject.getString("data");
                            // 解密
                            String data = AesCipher.decrypt(encData, nonce);
                            // base64解码
                            String loginInfo = Base64Util.decode(data);
                            // 封装数据
                            JSONObject loginObj = new JSONObject(loginInfo);
                            // The data field is decrypted, Base64-decoded and parsed as JSON
                            // holding userId and accessToken. A missing key throws JSONException
                            // and ends in the catch below.
                            String userId = loginObj.getString("userId");
                            String accessToken = loginObj.getString("accessToken");

                            Log.d("RegisterActivity", msgStr + ", userId:" + userId);
                            // 注册成功
                            toast = Toast.makeText(context, R.string.register_success, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            // Marks the user as logged in and stores the id, email and token from
                            // this reply.
                            sp.setLoggedIn(true);
                            sp.setUserId(userId);
                            sp.setEmail(email);
                            sp.setAccessToken(accessToken);

                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.putExtra("reconnectFlag", 1);
                            startActivity(intent);
                            finish();
                            // Also closes the login screen if an instance is still recorded, so it
                            // does not stay in the back stack.
                            if (LoginActivity.instance != null) {
                                LoginActivity.instance.finish();
                            }

                        } else if (msgStr == 10021) {
                            Log.d("acmetech", "email exist");
                            toast = Toast.makeText(context, R.string.email_exist, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, in either the reply or the decoded login data, is
                        // reported to the user as a connection error.
                        e.printStackTrace();
                        Toast.makeText(context, R.string.connect_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // 显示加载动画
        waitDialog.show();
        // Sent last, after the handler is assigned and the wait dialog is shown, because the reply
        // uses both.
        String url = NetworkUtil.getBaseUrl() + "/acme_ssm_app/appuser/register.do";
        NetworkUtil.sendRequest(requestParams, url, responseHandler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_register_submit) {
            // 开启新线程，隐藏键盘
            new Thread(new Runnable() {
                @Override
                public void run() {
                    hideKeyboard(RegisterActivity.this);
                }
            }).start();
            // Exceptions thrown by register are printed, not shown to the user.
            if (agreed) {
                try {
                    register(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast toast = Toast.makeText(this, R.string.agreement, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setSwipeAnyWhere(true);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.register);
            // Both bar backgrounds are made fully transparent.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }

        emailInput = findViewById(R.id.et_register_email);
        passwordInput = findViewById(R.id.et_register_password);
        rePasswordInput = findViewById(R.id.et_register_re_password);

        CheckBox agreeCB = findViewById(R.id.agree_prvicy);
        agreeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });

        TextView priv_setting = findViewById(R.id.prc);
        priv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                intent.putExtra("webname", "privacy");
                startActivity(intent);
            }
        });
        TextView user_setting = findViewById(R.id.user);
        user_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                intent.putExtra("webname", "userregister");
                startActivity(intent);
            }
        });


        Button registerBtn = findViewById(R.id.bt_register_submit);
        // Created here because register shows it and the handler dismisses it.
        waitDialog = new LoadingSpinnerDialog(this, 1);

        registerBtn.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
