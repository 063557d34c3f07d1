/*
 * Shows the paid upgrade screen and runs a one-time in-app purchase through BillingManager.
 * onCreate shows the loading dialog and creates the manager with a PurchaseListener, whose
 * callbacks carry the rest of the flow. Product details arrive in onSkuDetailsLoaded, which
 * dismisses the dialog and binds the price and purchase button. Tapping the button starts the
 * purchase flow, and onPurchasesLoaded writes the VIP state, expiry date and SKU into sp. The
 * static helpers only forward to instance methods.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.chat.xb2023.R;

import app.billing.BillingManager;
import app.billing.DateFormatter;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProVersionActivity extends SwipeActivity {
    /**
     * Created in onCreate. The purchase flow, the product query and the acknowledgement all go
     * through it, so none of them may run before onCreate.
     */
    public BillingManager billingManager;
    public PurchaseListener purchaseListener;
    public TextView priceText;

    public ProVersionActivity() {
        new ArrayList<>();
    }

    private static void queryProducts(ProVersionActivity proVersionActivity) {
        proVersionActivity.queryProductDetails();
    }

    /**
     * Puts the price string from the product details into textView and makes a tap on viewGroup
     * start the purchase for that product. The outcome is not returned here; it arrives later in
     * PurchaseListener.onPurchasesLoaded.
     */
    public final void bindProductView(SkuDetails skuDetails, View viewGroup, TextView textView) {
        textView.setText(skuDetails.getPrice());
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onClick(View v) {
                billingManager.launchPurchaseFlow(skuDetails, null);
            }
        });
    }

    /**
     * 查询商品详情
     */
    public final void queryProductDetails() {
        // Only this one in-app product id is requested, and onSkuDetailsLoaded binds only the
        // entry with the same id.
        List<String> inAppList = new ArrayList<>();
        inAppList.add("moodbar_vip");
        billingManager.querySkuDetails("inapp", inAppList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_version);
        setTitle(R.string.pro_version);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setSwipeAnyWhere(true);
        // 隐藏actionBar
        Objects.requireNonNull(getSupportActionBar()).hide();

        priceText = findViewById(R.id.tv_pro_price);

        RelativeLayout closedBTN = findViewById(R.id.closed_vip);

        closedBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupViews();
        // The dialog stays up until onSkuDetailsLoaded dismisses it, whatever response code that
        // callback receives.
        loadingDialog.show();
        // The listener must exist before BillingManager is built, because it is passed to the
        // constructor.
        purchaseListener = new PurchaseListener();
        billingManager = new BillingManager(this, purchaseListener);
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

    public final void setupViews() {

    }


    /**
     * Receives BillingManager's callbacks for this activity and updates the screen and the stored
     * VIP state.
     */
    public class PurchaseListener implements BillingManager.BillingListener {
        @Override
        public void onPurchasesLoaded(List<Purchase> purchases, long currentTime) {
            Log.i("ProVersionActivity", "购买有更新 " + purchases);

            // A currentTime of exactly 7 only shows the already-purchased message and leaves sp
            // untouched. Any other value is also formatted below as the expiry date.
            if (currentTime == 7L) {
                Toast.makeText(ProVersionActivity.this, R.string.you_had_purchased, Toast.LENGTH_SHORT).show();
            } else {
                // An empty purchase list clears VIP status and the stored SKU.
                if (purchases.size() == 0) {
                    sp.setVip(false);
                    sp.setSku("");
                } else {
                    for (Purchase purchase : purchases) {
                        // State 1 is Play Billing's PURCHASED and state 2 its PENDING. Any other
                        // state is skipped without changes.
                        if (purchase.getPurchaseState() == 1) {
                            // 用户已付款
                            Log.i("ProVersionActivity", "用户已付款: " + purchase);
                            sp.setVip(true);
                            Log.i("ProVersionActivity", "购买日期: " + DateFormatter.formatDate(purchase.getPurchaseTime()));
                            Log.i("ProVersionActivity", "当前日期: " + DateFormatter.formatDate(System.currentTimeMillis()));
                            // The expiry date comes from the currentTime argument, not from the
                            // purchase time logged above.
                            String dueDate = DateFormatter.formatDate(currentTime);
                            Log.i("ProVersionActivity", "到期日期: " + dueDate);
                            sp.setExpireDate(dueDate);
                            // Only the first SKU of the purchase is stored.
                            sp.setSku(purchase.getSkus().get(0));
                            Log.i("ProVersionActivity", "设置SKU: " + sp.getSku());
                            // 确认购买
                            billingManager.acknowledgePurchase(purchase);
                            // Once a paid purchase is recorded, the broadcast is sent and the
                            // screen closes. If the list holds several paid purchases, each one
                            // repeats these steps.
                            sendBroadcast(new Intent("ACTION_LANGUAGE_CAHNGE"));
                            finish();
                        } else if (purchase.getPurchaseState() == 2) {
                            Log.d("ProVersionActivity", "Purchase PENDING" + purchase);
                        }
                    }
                }
            }
        }

        @Override
        public void onBillingDisconnected() {
            // Requests the product details again when BillingManager reports a disconnect.
            queryProducts(ProVersionActivity.this);
        }

        @Override
        public void onSkuDetailsLoaded(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
            loadingDialog.dismiss();

            Log.i("ProVersionActivity", "商品详情1: " + responseCode.getResponseCode() + "," + skuDetailsList);
            Log.i("ProVersionActivity", "商品详情2: " + (skuDetailsList != null ? skuDetailsList.size() : 0));
            // Response code 0 is Play Billing's OK. On any other code, or on a null list, the
            // purchase button is left without a click listener, and the spinner has already been
            // dismissed.
            if (responseCode.getResponseCode() == 0 && skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    String sku = skuDetails.getSku();
                    String price = skuDetails.getPrice();
                    if ("moodbar_vip".equals(sku)) {
                        // 绑定商品信息
                        View purchaseProBTN = findViewById(R.id.ll_purchase_pro);
                        Log.i("ProVersionActivity", "商品详情: " + sku + "," + price);
                        bindProduct(ProVersionActivity.this, skuDetails, purchaseProBTN, priceText);
                    }
                }
            }
        }

        @Override
        public void onPurchaseAcknowledged() {
            Log.d("ProVersionActivity", "Acknowledge the purchase success");
        }

    }

    private static void bindProduct(ProVersionActivity proVersionActivity, SkuDetails skuDetails, View tv, TextView textView) {
        proVersionActivity.bindProductView(skuDetails, tv, textView);
    }


}
