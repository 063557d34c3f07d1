/*
 * Runs the membership purchase screen: it fetches and shows a price, then on a tap checks login
 * and membership flags from sp before opening a bottom sheet whose Alipay row starts a payment.
 * loadPrice and startAlipayPayment each build a request from a sorted TreeMap plus a fresh nonce,
 * send it through NetworkUtil, and in their own Handler decrypt the returned data with that same
 * nonce, Base64-decode it and parse it as JSON. The order request hands the returned order string
 * to PayTask.payV2 on a new thread, and the result comes back to payHandler on the main thread.
 * payHandler stores membership when the status is 9000 and otherwise shows a dialog chosen by the
 * status code. loadingDialog is shown before each request and dismissed by the matching response
 * handler.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.dalbelia.moodbar.moodactivity.EditUpdateMoodBookActivity;
import com.chat.xb2023.R;

import app.billing.NetworkUtil;
import app.billing.PayResult;
import app.billing.DeviceInfo;
import app.billing.security.AesCipher;
import app.billing.security.Base64Util;
import app.billing.security.RequestBuilder;
import app.billing.security.NonceGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhifubaoVipMembershipActivity extends SwipeActivity implements View.OnClickListener{
    /**
     * Filled by the loadPrice handler when the server returns a price.
     */
    private TextView priceView;
    /**
     * Created anew on each showPayMethodDialog call and dismissed in onClick when the Alipay row
     * is tapped, so onClick relies on the sheet having been opened first.
     */
    private Dialog payDialog;
    private View dialogView;
    private List<String> skuInList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_membership);
        TextView proTv = findViewById(R.id.pro_version);
        // The label is chosen once, at creation, from the stored membership flag.
        if (!sp.isVip()) {
            proTv.setText(R.string.pro_version);
        }else {
            proTv.setText(R.string.you_are_vip);
        }
        // requireNonNull makes a missing action bar fail here with an exception. The bar is
        // hidden, so the screen is closed through the closed_vip layout, and the home-up setup
        // below only feeds onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).hide();
        ActionBar actionbar = getSupportActionBar();
        if (null != actionbar) {
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        setSwipeAnyWhere(true);
        priceView = findViewById(R.id.tv_pro_price);
        RelativeLayout layout = findViewById(R.id.closed_vip);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EditUpdateMoodBookActivity.setSystemBarColors(ZhifubaoVipMembershipActivity.this, Color.parseColor("#ffffff"),Color.parseColor("#ffffff"));
        setupPurchaseButton();
        // Shown before loadPrice; the price handler dismisses it as soon as any response message
        // arrives, whatever the outcome.
        loadingDialog.show();
        try {
            loadPrice();//加载价格
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread with the no-argument Handler constructor, so it is bound to that
     * thread's Looper. This lets the result dialogs be built there even though payV2 returns on a
     * worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    try {
                        Log.i("VipMembershipActivity", "SDK_PAY_FLAG");
                        // msg.obj is the map returned by payV2, wrapped in PayResult to read the
                        // status. Only resultStatus chooses the branch; resultInfo is read but not
                        // used for the decision.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Membership is stored before the dialog is shown. The OK button then
                            // opens MainActivity without finishing this screen.
                            sp.setVip(true);
                            // 提示框
                            AlertDialog.Builder tips = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this)
                                    .setTitle("交易提示")
                                    .setMessage("购买成功")
                                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(ZhifubaoVipMembershipActivity.this, MainActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            AlertDialog dialog = tips.show();

                            // AlertDialog creates its buttons only once it is shown, so the
                            // recoloring has to follow tips.show().
                            Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            btnPositive.setTextColor(getResources().getColor(R.color.colorPink));
                        } else {
                            // 判断resultStatus 为非9000则代表可能支付失败
                            if (TextUtils.equals(resultStatus, "4000")) {
                                AlertDialog dialog = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this)
                                        .setTitle("交易提示")
                                        .setMessage("支付失败")
                                        .setPositiveButton("好的", null).show();
                                Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                btnPositive.setTextColor(getResources().getColor(R.color.colorPink));
                            } else if (TextUtils.equals(resultStatus, "5000")) {
                                AlertDialog dialog = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this)
                                        .setTitle("交易提示")
                                        .setMessage("重复请求")
                                        .setPositiveButton("好的", null).show();
                                Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                btnPositive.setTextColor(getResources().getColor(R.color.colorPink));
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                AlertDialog dialog = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this)
                                        .setTitle("交易提示")
                                        .setMessage("交易取消")
                                        .setPositiveButton("好的", null).show();
                                Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                btnPositive.setTextColor(getResources().getColor(R.color.colorPink));
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                AlertDialog dialog = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this)
                                        .setTitle("交易提示")
                                        .setMessage("网络连接出错")
                                        .setPositiveButton("好的", null).show();
                                Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                btnPositive.setTextColor(getResources().getColor(R.color.colorPink));
                            } else {
                                // Any other status, including a missing one, gets a dialog with a
                                // cancel button and a contact-support button that opens an email
                                // compose screen with a fixed subject.
                                AlertDialog.Builder tips = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this)
                                        .setTitle("交易提示")
                                        .setMessage("购买失败，请稍后重试，如有疑问请联系客服。")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent data = new Intent(Intent.ACTION_SENDTO);
                                                data.setData(Uri.parse("mailto:support@mail.example"));
                                                data.putExtra(Intent.EXTRA_SUBJECT, "Moodbar Feedback & Help");
                                                data.putExtra(Intent.EXTRA_TEXT, "");
                                                startActivity(data);
                                            }
                                        });
                                AlertDialog dialog = tips.show();
                                Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                btnPositive.setTextColor(getResources().getColor(R.color.colorPink));
                                Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                btnNegative.setTextColor(getResources().getColor(R.color.essence_tab_text_color_normal));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the result or building a dialog is only
                        // printed, and the payment result is then dropped without feedback.
                        e.printStackTrace();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    // Only logged; no dialog or state change follows.
                    Log.i("VipMembershipActivity", "SDK_AUTH_FLAG");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Values for msg.what: payRunnable sends SDK_PAY_FLAG with the payV2 result map, and
     * payHandler switches on these values.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Requests an order from the server and starts the Alipay payment with it. The caller shows
     * loadingDialog first, and the response handler dismisses it.
     */
    private void startAlipayPayment() throws Exception {
        // The nonce goes into the request and is reused by the handler to decrypt the reply, so
        // each call keeps its own captured nonce and a reply can only be read with the nonce of
        // its own request.
        String nonce = NonceGenerator.generate(16);
        // A TreeMap keeps its keys sorted, so RequestBuilder always receives them in the order
        // accessToken, deviceBrand, userId, whatever order they are put in.
        TreeMap<String, Object> requestMap  = new TreeMap<>();
        requestMap.put("accessToken", sp.getAccessToken());
        requestMap.put("userId", sp.getUserId());
        requestMap.put("deviceBrand", DeviceInfo.getDeviceBrand());
        ArrayList multipartBody = RequestBuilder.build(requestMap, nonce);        // 声明一个Handler对象
        // Created on the calling main thread. The handler treats msg.arg1 0 as a connection
        // failure and 1 as a reply whose body is the String in msg.obj; any other arg1 only
        // dismisses the loading dialog.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // Dismissed first so that every outcome, including a failure or an unexpected
                // code, closes the loading dialog.
                loadingDialog.dismiss();
                super.handleMessage(msg);
                if (msg.arg1 == 0) {
                    Log.d("VipMembershipActivity", "连接失败 connect error");
                } else if (msg.arg1 == 1) {
                    String data = (String) msg.obj;
                    Log.d("VipMembershipActivity", data);
                    JSONObject dataJson = null;

                    try {
                        dataJson = new JSONObject(data);
                        int responseMsg = dataJson.getInt("msg");
                        Log.d("VipMembershipActivity", "msg: " + responseMsg);

                        // Only reply code 20002 leads to payment. Any other value is logged, and
                        // after the dismissal above the user gets no further feedback.
                        if (responseMsg == 20002) {
                            // dataString是被AES加密过的json
                            String dataString = dataJson.getString("data");
                            // 解密data
                            String decryptedData = AesCipher.decrypt(dataString, nonce);
                            // 对data Base64解码
                            String decodedDataJson = Base64Util.decodeToString(decryptedData);
                            JSONObject resJson = new JSONObject(decodedDataJson);
                            // The key is read exactly as spelled here; if it is absent, getString
                            // throws JSONException, which the catch below prints.
                            String orderIfo = resJson.getString("orderIfo");
                            Log.i("VipMembershipActivity", "orderIfo: " + orderIfo);
                            // payV2 is called off the main thread, and its result map goes to
                            // payHandler as SDK_PAY_FLAG, which shows the result on the main
                            // thread.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(ZhifubaoVipMembershipActivity.this);
                                    Map<String, String> result = alipay.payV2(orderIfo, true);
                                    Log.i("VipMembershipActivity", result.toString());
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The order endpoint is built on NetworkUtil.getBaseUrl(); the outcome arrives only
        // through the handler above.
        NetworkUtil.sendRequest(multipartBody, NetworkUtil.getBaseUrl() + "/example_ssm_app/inAppPurchase/alipayBUJOCreatOrder.do", handler);
    }

    /**
     * Uses the same request scheme as startAlipayPayment but without deviceBrand. Its success code
     * is 20009, and the decoded JSON's price field is shown with a yuan sign, so a price of "12"
     * displays as ¥12.
     */
    private void loadPrice() throws Exception {
        String nonce = NonceGenerator.generate(16);
        TreeMap<String, Object> requestMap = new TreeMap<>();
        requestMap.put("accessToken", sp.getAccessToken());
        requestMap.put("userId", sp.getUserId());
        ArrayList multipartBody = RequestBuilder.build(requestMap, nonce);
        // 声明一个Handler对象
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed for every response message, so a failed price load still closes the
                // loading dialog that onCreate opened.
                loadingDialog.dismiss();
                if (msg.arg1 == 0) {
                    Log.d("VipMembershipActivity", "连接失败 connect error");
                } else if (msg.arg1 == 1) {
                    String data = (String) msg.obj;
                    Log.d("VipMembershipActivity", data);
                    JSONObject dataJson = null;

                    try {
                        dataJson = new JSONObject(data);
                        int responseMsg = dataJson.getInt("msg");
                        Log.d("VipMembershipActivity", "msg: " + responseMsg);

                        if (responseMsg == 20009) {
                            // dataString是被AES加密过的json
                            String dataString = dataJson.getString("data");
                            // 解密data
                            String decryptedData = AesCipher.decrypt(dataString, nonce);
                            // 对data Base64解码
                            String decodedData = Base64Util.decodeToString(decryptedData);
                            JSONObject resJson = new JSONObject(decodedData);
                            String price = resJson.getString("price");
                            priceView.setText("¥" + price);
                        } else {
                            // On any other code the price view keeps its layout text, and the
                            // failure is only logged.
                            Log.d("VipMembershipActivity", "获取价格失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        NetworkUtil.sendRequest(multipartBody, NetworkUtil.getBaseUrl() + "/example_ssm_app/inAppPurchase/alipayGetBUJOPrice.do", handler);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home-up item closes the screen and returns true so the event is not handled
            // further.
            case android.R.id.home:
                finish();
                return true; // 当前点击事件被消费，不再继续传递该事件
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A tap leads to one of three outcomes: not logged in gives a dialog offering LoginActivity;
     * logged in and already a member gives an already-purchased notice; logged in and not a member
     * opens the payment method sheet.
     */
    private void setupPurchaseButton() {
        findViewById(R.id.ll_purchase_pro).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("VipMembershipActivity", "点击购买");
                        try {
                            if (sp.isLoggedIn()) {
                                if (sp.isVip()) {
                                    AlertDialog.Builder tips = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this)
                                            .setTitle("提示")
                                            .setMessage("您已经购买了Pro版本，无需再次购买。")
                                            .setPositiveButton("好的", null);
                                    AlertDialog dialog = tips.show();

                                    // Buttons are fetched after show() for the same reason as in
                                    // payHandler: before that, getButton has no button to return.
                                    Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                    btnPositive.setTextColor(getResources().getColor(R.color.colorPink));

                                } else {
                                    showPayMethodDialog();
                                }
                            } else {
                                AlertDialog.Builder tips = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this)
                                        .setTitle("提示")
                                        .setMessage("您需要登陆以后才能购买。")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("登陆", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(ZhifubaoVipMembershipActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                AlertDialog dialog = tips.show();

                                Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                btnPositive.setTextColor(getResources().getColor(R.color.colorPink));
                                Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                btnNegative.setTextColor(getResources().getColor(R.color.essence_tab_text_color_normal));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }


    /**
     * Builds a bottom sheet from dialog_zffs. Only the ll_zfb row gets a click listener, and it
     * routes to this activity's onClick.
     */
    private void showPayMethodDialog() {
        payDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_zffs, null);
        LinearLayout payZfb = dialogView.findViewById(R.id.ll_zfb);
        payZfb.setOnClickListener(this);
        payDialog.setContentView(dialogView);
        Window dialogWindow = payDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // y 0 with bottom gravity and full width places the sheet flush against the bottom edge
        // across the whole screen.
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        payDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Closes the sheet and shows the loading dialog before requesting the order, so the
        // request handler in startAlipayPayment has a dialog to dismiss. Exceptions from building
        // the request are printed.
        switch (view.getId()) {
            case R.id.ll_zfb:
                try {
                    payDialog.dismiss();
                    loadingDialog.show();
                    startAlipayPayment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
