/*
 * Wraps a Google Play BillingClient. It connects on construction, queries owned in-app and
 * subscription purchases, launches purchase flows, acknowledges purchases and loads SKU details,
 * reporting results through BillingListener. Every billing action goes through runWhenReady, which
 * runs it at once when setupComplete is set and otherwise reconnects first. Purchases from the
 * library are checked against a server one at a time: purchaseList, the static currentIndex,
 * validPurchases and expiryDates hold the progress, and each server reply starts the next request
 * until the list ends. At that point the largest expiry value is reported. userSession supplies
 * the user id, the token and the member flag used along the way.
 */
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

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Built in the constructor; every query, flow and acknowledgement call goes through this
     * client.
     */
    public BillingClient billingClient;

    /** True after a purchase flow was launched and until its result is reported. */
    public boolean queryPending;
    /** True if the initial connection to the Google Play Billing library is complete. */
    public boolean setupComplete;
    /**
     * Holds the last response code from onBillingSetupFinished, recorded on both success and
     * failure.
     */
    public int setupResultCode;
    public final Activity activity;
    public final BillingListener listener;
    /**
     * The second argument of onPurchasesLoaded is 0, 7 (the library's already-owned response) or
     * the largest value collected in expiryDates. onSkuDetailsLoaded also receives failed
     * connection setups, with a null list.
     */
    public interface BillingListener {
        void onPurchasesLoaded(List<Purchase> purchases, long userExpiredDate);

        void onBillingDisconnected();

        void onSkuDetailsLoaded(BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList);

        void onPurchaseAcknowledged();
    }
    /**
     * Holds the purchases the server accepted in the current verification pass, meaning replies
     * 20002 or 20005. It is cleared at the start of every onPurchasesUpdated call.
     */
    public final List<Purchase> validPurchases = new ArrayList<>();
    /**
     * Gets one entry per parsed or unparseable server reply, in verification order: the decoded
     * expiredMemberDate, 1 for reply 10100, and 0 otherwise. A connection failure adds nothing.
     */
    public final List<Long> expiryDates = new ArrayList<>();
    /**
     * Holds the list being verified, replaced on each successful onPurchasesUpdated.
     */
    public List<Purchase> purchaseList = new ArrayList<>();
    /**
     * Static, so every BillingManager instance shares it. It is the index in purchaseList of the
     * purchase whose server reply is awaited.
     */
    public static int currentIndex = 0;

    public SecurePrefs userSession;

    /**
     * Builds the client with this object as its purchase listener, then connects. On a successful
     * connection it calls listener.onBillingDisconnected and then queries existing purchases.
     */
    public BillingManager(Activity activity, BillingListener listener) {
        Log.d(TAG, "Creating Billing client.");
        this.activity = activity;
        this.listener = listener;
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.enablePendingPurchases();
        // Routes the outcome of every launched purchase flow back to onPurchasesUpdated.
        builder.setListener(this);
        this.billingClient = builder.build();
        queryPending = false;
        Log.d(TAG, "Starting setup.");
        // Assigned before startSetup so that the success callback, which reaches
        // processQueryResult and verifyWithServer, finds the session ready.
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
    public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
        // Both lists are cleared on every call, so a cancelled or failed result also discards the
        // previous pass.
        validPurchases.clear();
        expiryDates.clear();
        // To be safe, you should check for errors codes.
        if (result.getResponseCode() == 0) {
            // Response code 0 is the library's OK. Example: with three purchases, index 0 is sent
            // from here, and indices 1 and 2 are sent one after another from the reply handler in
            // verifyWithServer.
            purchaseList = purchases;
            currentIndex = 0;

            if(currentIndex < purchaseList.size()){
                Log.d(TAG, "第 " + currentIndex + "校验");

                // When this update follows a purchase flow, the unverified list goes to the
                // listener immediately with 0. The verification pass reports again when it
                // finishes.
                if(queryPending) {
                    listener.onPurchasesLoaded(purchaseList, 0L);
                    queryPending = false;
                }

                // Only the first purchase is sent here; each later one starts from the previous
                // server reply.
                verifyPurchaseSafely(purchaseList.get(currentIndex));
            }else{
                // With an empty list, no request is made and the empty validPurchases is reported
                // with 0.
                listener.onPurchasesLoaded(validPurchases,0L);
            }

        } else if (result.getResponseCode() == 1) {
            // 用户取消操作
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else if(result.getResponseCode() == 7){
            // Code 7 is the library's already-owned response. validPurchases was just cleared, so
            // the listener gets an empty list with 7.
            listener.onPurchasesLoaded(validPurchases,7L);
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + result.getResponseCode());
        }
    }

    /**
     * 确认购买订单，已确认的订单跳过
     */
    public void acknowledgePurchase(final Purchase purchase) {
        // Deferred until connected. A purchase already acknowledged is only logged and the
        // listener is not called.
        Runnable acknowledgePurchaseRunnable = new Runnable() {
            @Override
            public void run() {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                    builder.setPurchaseToken(purchase.getPurchaseToken());
                    AcknowledgePurchaseParams payload = builder.build();
                    billingClient.acknowledgePurchase(payload, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            // Only an OK response notifies the listener; any other code is dropped
                            // without a log.
                            if(billingResult.getResponseCode() == 0){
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
    public final void processQueryResult(Purchase.PurchasesResult result) {

        //检查billingClient是否为空，或者返回码是否良好
        if (billingClient == null || result.getResponseCode() != 0) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
        }

        // Update the UI and purchases inventory with new list of purchases
        Log.d(TAG, "Query inventory was successful.");
        // Cleared before onPurchasesUpdated so that query results skip the early unverified
        // report. The listener then sees only the verified list.
        queryPending = false;
        Log.i(TAG,"result:"+result.getBillingResult()+","+result.getPurchasesList());

        // 仅在非会员时处理查询结果
        if(!userSession.isMember()) {
            // Members get no verification pass and no onPurchasesLoaded callback from a query.
            onPurchasesUpdated(result.getBillingResult(), result.getPurchasesList());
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

                // The synchronous query runs on whatever thread reaches runWhenReady, here the
                // library's setup callback or the caller.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                        + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported2()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases("subs");
                    Log.i(TAG, "Querying purchases and subscriptions elapsed time: "
                            + (System.currentTimeMillis() - time) + "ms");
                    Log.i(TAG, "Querying subscriptions result code: "
                            + subscriptionResult.getResponseCode()
                            + " res: " + subscriptionResult.getPurchasesList().size());

                    if (subscriptionResult.getResponseCode() == 0) {
                        // Subscriptions are appended to the in-app result's list, so one result
                        // carries both kinds. If the subscription query fails, only in-app
                        // purchases are processed.
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == 0) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                }
                // Runs for every branch, including a failed in-app query.
                processQueryResult(purchasesResult);
            }
        };

        runWhenReady(queryToExecute);
    }

    public void querySkuDetails(final String skuType, final List<String> skus) {
        Log.i(TAG, "商品详情4: " + skus.size());
        // skuType and skus are captured and used once the client is connected. The result,
        // including a null list, is forwarded unchanged.
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skus);
                params.setType(skuType);

                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        Log.i(TAG, "商品详情3: " + (skuDetailsList == null ? 0 : skuDetailsList.size()));
                        listener.onSkuDetailsLoaded(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * On response 0 it sets setupComplete and runs executeOnSuccess on the library's callback. On
     * any other code it reports through onSkuDetailsLoaded with a null list, and the pending
     * action is dropped.
     */
    public final void startSetup(final Runnable executeOnSuccess) {

        // 检查谷歌服务是否可用
        billingClient.startConnection(new BillingClientStateListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "Setup finished. Response code: " + billingResult.getResponseCode());

                if (billingResult.getResponseCode() == 0) {
                    setupComplete = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    listener.onSkuDetailsLoaded(billingResult, null);
                }
                // Recorded after executeOnSuccess has already run.
                setupResultCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next runWhenReady reconnect; the listener is not
                // told here.
                setupComplete = false;
            }
        });
    }

    /**
     * Example: when not connected, the action becomes the success callback of a new connection
     * attempt. If that attempt fails, the action never runs.
     */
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
    public final void verifyPurchaseSafely(final Purchase purchase) {
        // Any exception from building or sending the request is printed and swallowed. If it
        // occurs before a request is sent, no reply arrives, so later purchases in purchaseList
        // are not checked in this pass.
        try {
            verifyWithServer(purchase);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean areSubscriptionsSupported2() {
        // "subscriptions" is the library's feature name for subscription support; only response 0
        // counts as supported.
        BillingResult billingResult =
                billingClient.isFeatureSupported("subscriptions");
        if (billingResult.getResponseCode() != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == 0;
    }

    /**
     * 点击购买支付购买事件
     */
    @SuppressLint("HandlerLeak")
    public void launchPurchaseFlow(final SkuDetails currentSku, String skuDetails) {
        // The skuDetails string is only logged; the flow is built from currentSku alone.
        Log.i(TAG,"点击购买," + "currentSku:" + currentSku+", skuDetails:"+skuDetails);

        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {

                BillingFlowParams.Builder purchaseParamsBuilder = BillingFlowParams.newBuilder();
                purchaseParamsBuilder.setSkuDetails(currentSku);
                BillingFlowParams purchaseParams = purchaseParamsBuilder.build();

                // The result does not come back here; it arrives later through onPurchasesUpdated.
                billingClient.launchBillingFlow(activity, purchaseParams);

                // Set after launching so that the next onPurchasesUpdated reports the raw list
                // before verification.
                queryPending = true;
            }
        };

        runWhenReady(purchaseFlowRequest);
    }

    public final void verifyWithServer(final Purchase purchase) throws Exception {

        String signedData = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        // A TreeMap hands the parameters to RequestBuilder in alphabetical key order.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("purchaseData", signedData);
        params.put("signature", signature);
        params.put("userId", userSession.getUserId());
        params.put("accessToken", userSession.getToken());

        // The same nonce is given to RequestBuilder and later used to decrypt the reply's data, so
        // both must see this one value.
        final String nonce = NonceGenerator.generate(16);

        ArrayList parameters = RequestBuilder.build(params, nonce);
        // A Handler built without a Looper binds to the calling thread's Looper, so this method
        // must run on a thread that has one.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // arg1 0 only logs. It adds no expiry entry and does not advance currentIndex, so
                // the pass stops at this purchase.
                switch (msg.arg1) {
                    case 0:
                        Log.d(TAG, "连接失败 connect error");
                        break;
                    case 1:
                        String responseMsg = (String) msg.obj;
                        Log.d(TAG, responseMsg);
                        try {
                            // The reply's integer "msg" field selects the branch below.
                            JSONObject result = new JSONObject(responseMsg);
                            int code = result.getInt("msg");
                            Log.d(TAG, "msg: " + code);
                            if (code == 20002) {
                                // The data field is decrypted with the nonce and then
                                // Base64-decoded. The result is parsed as JSON for
                                // expiredMemberDate.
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
                                // This reply still counts the purchase as valid, but with expiry
                                // 0.
                                validPurchases.add(purchase);
                            } else if (code == 20006) {
                                Log.d(TAG, "msg: " + "6 nothing");
                                expiryDates.add(0L);
                            } else if (code == 20007) {
                                expiryDates.add(0L);
                            }else if(code == 10100){
                                // Stores 1, which beats the 0 entries when Collections.max picks
                                // the result.
                                expiryDates.add(1L);
                            }else{
                                expiryDates.add(0L);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure still adds an entry, so expiryDates stays one entry
                            // per reply and the chain continues.
                            expiryDates.add(0L);
                        }

                        // Advances the shared index and sends the next purchase, or finishes the
                        // pass.
                        currentIndex++;
                        if(currentIndex < purchaseList.size()) {
                            Log.d(TAG, "第 " + currentIndex + "校验");
                            verifyPurchaseSafely(purchaseList.get(currentIndex));
                        }else{
                            // Example: entries [0, 5000, 1] report 5000; entries [0, 1] report 1.
                            long max=(long) Collections.max(expiryDates);
                            System.out.println("最大值: "+max);
                            listener.onPurchasesLoaded(validPurchases,max);
                        }

                        break;
                }
            }
        };

        String base_url = NetworkUtil.getBaseUrl();
        // The endpoint path is appended to the base URL from NetworkUtil.
        String url = base_url + "/example_ssm_app/inAppPurchase/googlePlayInAppPurchaseVerified.do";
        NetworkUtil.sendRequest(parameters,url,mHandler);
    }


    private static final String TAG = "BillingManager";



}
