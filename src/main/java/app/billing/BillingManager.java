package app.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.security.AesCipher;
import app.billing.security.Base64Util;
import app.billing.security.NonceGenerator;
import app.billing.security.RequestBuilder;

import d.b.a.a.a;
import d.b.a.a.b;
import d.b.a.a.c_2;
import d.b.a.a.e_2;
import d.b.a.a.f_2;
import d.b.a.a.g_2;
import d.b.a.a.i_2;
import d.b.a.a.j_2;
import d.b.a.a.k_2;
import d.b.a.a.l_2;
import d.b.a.a.m;

public class BillingManager implements j_2 {
    public c_2 billingClient;

    /** True after a purchase flow was launched and until its result is reported. */
    public boolean queryPending;
    /** True if the initial connection to the Google Play Billing library is complete. */
    public boolean setupComplete;
    public int setupResultCode;
    public final Activity activity;
    public final BillingListener listener;
    public interface BillingListener {
        void onPurchasesLoaded(List<i_2> purchases, long userExpiredDate);

        void onBillingDisconnected();

        void onSkuDetailsLoaded(g_2 billingResult, @Nullable List<k_2> skuDetailsList);

        void onPurchaseAcknowledged();
    }
    public final List<i_2> validPurchases = new ArrayList<>();
    public final List<Long> expiryDates = new ArrayList<>();
    public List<i_2> purchaseList = new ArrayList<>();
    public static int currentIndex = 0;

    public SecurePrefs userSession;

    public BillingManager(Activity activity, BillingListener listener) {
        Log.d(TAG, "Creating Billing client.");
        this.activity = activity;
        this.listener = listener;
        c_2.a builder = c_2.d(activity);
        builder.b();
        builder.c(this);
        this.billingClient = builder.a();
        queryPending = false;
        Log.d(TAG, "Starting setup.");
        userSession = SecurePrefs.getInstance(activity);

        //查询订单Runnable
        startSetup(new Runnable(){
            @Override
            public void run() {
                listener.onBillingDisconnected();
                Log.d(TAG, "Setup successful. Querying inventory.");
                queryPurchases2();
            }
        });
    }

    /**
     *  用户取消会执行此方法
     */
    @Override
    public void a(g_2 result, @Nullable List<i_2> purchases) {
        validPurchases.clear();
        // To be safe, you should check for errors codes.
        if (result.a() == 0) {
            purchaseList = purchases;
            currentIndex = 0;

            if(currentIndex < purchaseList.size()){
                Log.d(TAG, "第 " + currentIndex + "校验");

                if(queryPending) {
                    listener.onPurchasesLoaded(purchaseList, 0L);
                    queryPending = false;
                }

                verifyPurchaseSafely(purchaseList.get(currentIndex));
            }else{
                listener.onPurchasesLoaded(validPurchases,0L);
            }

        } else if (result.a() == 1) {
            // 用户取消操作
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else if(result.a() == 7){
            listener.onPurchasesLoaded(validPurchases,7L);
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + result.a());
        }
    }

    /**
     * 确认购买订单，已确认的订单跳过
     */
    public void acknowledgePurchase(final i_2 purchase) {
        Runnable acknowledgePurchaseRunnable = new Runnable() {
            @Override
            public void run() {
                if (!purchase.g()) {
                    a.a_2 builder = a.b();
                    builder.b(purchase.d());
                    a payload = builder.a();
                    billingClient.a(payload, new b() {
                        @Override
                        public void a(g_2 billingResult) {
                            if(billingResult.a() == 0){
                                Log.d(TAG, "Purchase Acknowledged");
                                listener.onPurchaseAcknowledged();
                            }
                        }
                    });
                } else {
                    Log.d(TAG, "Purchase has Acknowledged");
                }
            }
        };

        runWhenReady(acknowledgePurchaseRunnable);


    }


    /*
        Handle a result from querying of purchases and report an updated list to the listener.
     */
    public final void processQueryResult(i_2.a result) {

        //检查billingClient是否为空，或者返回码是否良好
        if (billingClient == null || result.c() != 0) {
            Log.w(TAG, "Billing client was null or result code (" + result.c() + ") was bad - quitting");
        }

        // Update the UI and purchases inventory with new list of purchases
        Log.d(TAG, "Query inventory was successful.");
        queryPending = false;
        Log.i(TAG,"result:"+result.a()+","+result.b());

        // 仅在非会员时处理查询结果
        if(!userSession.isMember()) {
            a(result.a(), result.b());
        }
    }

    /**
     * 查询消耗型商品
     * 查询消耗型商品在这里面也会查询订阅的商品
     */
    public final void queryPurchases2() {

        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();

                i_2.a purchasesResult = billingClient.e("inapp");
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                        + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported2()) {
                    i_2.a subscriptionResult = billingClient.e("subs");
                    Log.i(TAG, "Querying purchases and subscriptions elapsed time: "
                            + (System.currentTimeMillis() - time) + "ms");
                    Log.i(TAG, "Querying subscriptions result code: "
                            + subscriptionResult.c()
                            + " res: " + subscriptionResult.b().size());

                    if (subscriptionResult.c() == 0) {
                        purchasesResult.b().addAll(subscriptionResult.b());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.c() == 0) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.c());
                }
                processQueryResult(purchasesResult);
            }
        };

        runWhenReady(queryToExecute);
    }

    public void querySkuDetails(final String skuType, final List<String> skus) {
        Log.i(TAG, "商品详情4: " + skus.size());
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                l_2.a params = l_2.c();
                params.b(skus);
                params.c(skuType);

                billingClient.f(params.a(), new m() {
                    @Override
                    public void a(g_2 billingResult, @Nullable List<k_2> skuDetailsList) {
                        // Process the result.
                        Log.i(TAG, "商品详情3: " + skuDetailsList.size());
                        listener.onSkuDetailsLoaded(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }

    public final void startSetup(final Runnable executeOnSuccess) {

        // 检查谷歌服务是否可用
        billingClient.g(new e_2() {
            @SuppressLint("WrongConstant")
            @Override
            public void a(g_2 billingResult) {
                Log.d(TAG, "Setup finished. Response code: " + billingResult.a());

                if (billingResult.a() == 0) {
                    setupComplete = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                setupResultCode = billingResult.a();
            }

            @Override
            public void b() {
                setupComplete = false;
            }
        });
    }

    public final void runWhenReady(Runnable executeWhenFinished) {
        if (setupComplete) {
            executeWhenFinished.run();
        } else {
            startSetup(executeWhenFinished);
        }
    }

    /**
     * 验签处理
     */
    public final void verifyPurchaseSafely(final i_2 purchase) {
        try {
            verifyWithServer(purchase);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean areSubscriptionsSupported2() {
        g_2 billingResult =
                billingClient.b("subscriptions");
        if (billingResult.a() != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + billingResult.a());
        }
        return billingResult.a() == 0;
    }

    /**
     * 点击购买支付购买事件
     */
    @SuppressLint("HandlerLeak")
    public void launchPurchaseFlow(final k_2 currentSku, String skuDetails) {
        Log.i(TAG,"点击购买," + "currentSku:" + currentSku+", skuDetails:"+skuDetails);

        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {

                f_2.a purchaseParamsBuilder = f_2.e();
                purchaseParamsBuilder.b(currentSku);
                f_2 purchaseParams = purchaseParamsBuilder.a();

                billingClient.c(activity, purchaseParams);

                queryPending = true;
            }
        };

        runWhenReady(purchaseFlowRequest);
    }

    public final void verifyWithServer(final i_2 purchase) throws Exception {

        String signedData = purchase.a();
        String signature = purchase.e();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("purchaseData", signedData);
        params.put("signature", signature);
        params.put("userId", userSession.getUserId());
        params.put("accessToken", userSession.getToken());

        final String nonce = NonceGenerator.generate(16);

        ArrayList parameters = RequestBuilder.build(params, nonce);
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.arg1) {
                    case 0:
                        Log.d(TAG, "连接失败 connect error");
                        break;
                    case 1:
                        String responseMsg = (String) msg.obj;
                        Log.d(TAG, responseMsg);
                        try {
                            JSONObject result = new JSONObject(responseMsg);
                            int code = result.getInt("msg");
                            Log.d(TAG, "msg: " + code);
                            if (code == 20002) {
                                String data = result.getString("data");
                                String originalString = AesCipher.decrypt(data, nonce);
                                String originalJsonString = Base64Util.decode(originalString);
                                JSONObject jsonResult = new JSONObject(originalJsonString);
                                long expiredMemberDate = jsonResult.getLong("expiredMemberDate");
                                expiryDates.add(expiredMemberDate);
                                Log.d(TAG, "msg: " + "2 校验成功，订单已支付，"+expiryDates.get(currentIndex));
                                validPurchases.add(purchase);
                            } else if (code == 20000) {
                                Log.d(TAG, "msg: " + "0 签名校验失败");
                                expiryDates.add(0L);
                            } else if (code == 20004) {
                                Log.d(TAG, "msg: " + "订单取消");
                                expiryDates.add(0L);
                            } else if (code == 20001) {
                                Log.d(TAG, "msg: " + "1 订单未支付");
                                expiryDates.add(0L);
                            } else if (code == 20003) {
                                Log.d(TAG, "msg: " + "3 校验失败，订单状态为空，无效订单");
                                expiryDates.add(0L);
                            } else if (code == 20005) {
                                Log.d(TAG, "msg: " + "5 连接Google API 失败,API校验失败,签名校验成功");
                                expiryDates.add(0L);
                                validPurchases.add(purchase);
                            } else if (code == 20006) {
                                Log.d(TAG, "msg: " + "6 nothing");
                                expiryDates.add(0L);
                            } else if (code == 20007) {
                                expiryDates.add(0L);
                            }else if(code == 10100){
                                expiryDates.add(1L);
                            }else{
                                expiryDates.add(0L);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            expiryDates.add(0L);
                        }

                        currentIndex++;
                        if(currentIndex < purchaseList.size()) {
                            Log.d(TAG, "第 " + currentIndex + "校验");
                            verifyPurchaseSafely(purchaseList.get(currentIndex));
                        }else{
                            long max=(long) Collections.max(expiryDates);
                            System.out.println("最大值: "+max);
                            listener.onPurchasesLoaded(validPurchases,max);
                        }

                        break;
                }
            }
        };

        String base_url = NetworkUtil.getBaseUrl();
        String url = base_url + "/example_ssm_app/inAppPurchase/googlePlayInAppPurchaseVerified.do";
        NetworkUtil.sendRequest(parameters,url,mHandler);
    }


    private static final String TAG = "BillingManager";



}
