/*
 * Sells the one-time "fc_gold" in-app product through Play Billing and toggles the screen between
 * a buy card and a "using gold" label. onCreate builds a BillingClient whose purchase listener
 * feeds verifyPayment, then connects. Once setup reports OK, the code checks purchase history and
 * fetches the product's details. The details callback reveals the buy card and binds it to
 * launchPurchaseFlow, starting the flow right away when the screen was opened from a dialog. An
 * acknowledged purchase or a matching history record stores 1 under FAKE_CHAT_GOLD in PrefManager
 * and switches to goldView.
 */
package com.vu.nguyen.fakechatmessageprank.ui.gold;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.OK;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;
import com.vu.nguyen.fakechatmessageprank.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FakeChatGold extends AppCompatActivity {
    LinearLayout lnClose, lnContinue;
    CardView carContinue ;
    TextView txtUsing,tvTermsOfUse,tvPrivacyPolicy;
    BillingClient billingClient;
    private static final String TAG = "ggg";
    private boolean isGold;
    /**
     * Set in onCreate when the "from" extra equals "dialog"; getProducts then starts the purchase
     * flow without waiting for a tap.
     */
    boolean isFromDialog = false;
    /**
     * PrefManager key that receives 1 once a purchase is acknowledged or found in the history.
     */
    public static final String FAKE_CHAT_GOLD = "FakeGold";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_chat_gold2);
        String f = getIntent().getStringExtra("from");
        setStatusBar();
        Mapping();
        setEvent();

        // The null check comes first because the activity can be started without a "from" extra.
        if (f != null && f.equals("dialog")) {
            isFromDialog = true;
        }

        // This listener gets the outcome of launchBillingFlow. Only an OK result with a non-null
        // list reaches verifyPayment, so cancelled or failed purchases change nothing.
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener((billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            verifyPayment(purchase);

                        }
                    }
                }).enablePendingPurchases().build();
        // Both queries are issued only from the setup callback, so nothing touches the client
        // before it is connected.
        connectGooglePlayBilling();

    }

    private void Mapping() {
        lnClose =  findViewById(R.id.lnBack);
        lnContinue =  findViewById(R.id.ln_continue);
        carContinue =  findViewById(R.id.car_continue);
        txtUsing =  findViewById(R.id.txt_using_gold);
        tvTermsOfUse = findViewById(R.id.tvTermsOfUse);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);


    }

    @Override
    protected void onStart() {
        super.onStart();
        int callCharge = new PrefManager().get(FAKE_CHAT_GOLD, Integer.class);
        // the gold view is shown regardless of the stored purchase state
        isGold = true;

        if(1 == 1 || isGold==true){
            goldView();
        }else{
            normalView();
        }

    }

    private void setEvent() {
        lnClose.setOnClickListener(view -> {
            finish();
        });

        tvPrivacyPolicy.setOnClickListener(view -> {
            Utils.launchLink(FakeChatGold.this,"https://docs.example/2023/10/fakemessy-message-chat-prank-privacy.html");
        });
        tvTermsOfUse.setOnClickListener(view -> {
            Utils.launchLink(FakeChatGold.this,"https://docs.example/2023/11/terms-of-use-for-in-app-purchases.html");
        });

    }

    private void setStatusBar(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    /**
     * Only PURCHASED purchases that are not yet acknowledged are handled; pending or already
     * acknowledged ones store nothing here. The flag is saved and the view switched only after the
     * acknowledgement returns OK.
     */
    private void verifyPayment(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    if(billingResult.getResponseCode() == OK){
                        new PrefManager().put(FAKE_CHAT_GOLD, 1);
                        goldView();
                    }
                });
            }
        }
    }
    // to make connect with the google play billing
    void connectGooglePlayBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // If setup is not OK, no queries run, so the continue button keeps no click
                // listener.
                if (billingResult.getResponseCode() == OK) {
                    handlePurchse();
                    getProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    // the purchased products
    private void handlePurchse() {
        // Only the first history record is examined. Its product list prints as a bracketed
        // string, so a record holding just fc_gold gives "[fc_gold]" and matches, while one
        // holding two products, such as "[fc_gold, x]", does not.
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> {
            if (billingResult.getResponseCode() == OK) {
                if(list != null && !list.isEmpty()){
                    if(
                            list.get(0).getProducts().toString().equals("[fc_gold]")  || list.get(0).getProducts().toString().equals("fc_gold")
                    ) {
                        // after the payment as made then set condition
                        new PrefManager().put(FAKE_CHAT_GOLD, 1);
                        goldView();
                    }
                }




            }
        });

    }


    //launch purchase flow
    private void launchPurchaseFlow(SkuDetails skuDetails) {

        // after fetching all data as single purchases and other things, we need to launch
        // purchase flow using billing flow params
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // we are going to launch the purchase through this method
        billingClient.launchBillingFlow(this, params);
    }

    // get single all purchased items data
    private void getProducts() {
        // The details query asks for the single SKU fc_gold as an in-app type.
        List<String> list = new ArrayList<>();
        list.add("fc_gold");
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(list).setType(BillingClient.SkuType.INAPP); //SUBS for subscription
        // using billingclient.querySkuDetailAsync to show product details based on choosed list
        billingClient.querySkuDetailsAsync(builder.build(), (billingResult, list1) -> {
            if (billingResult.getResponseCode() == OK) {
                if (list1 != null) {
                    // below method is used to set details on list
                    Log.d(TAG, "" + list1);
                    // Each returned detail is checked on its own; the SkuDetails captured in the
                    // click lambda is reused by every later tap.
                    for (SkuDetails skuDetails : list1) {
                        if (skuDetails.getSku().equals("fc_gold")) {

                            carContinue.setVisibility(View.VISIBLE);
                            txtUsing.setVisibility(View.INVISIBLE);
                            lnContinue.setOnClickListener(view -> {
                                launchPurchaseFlow(skuDetails);
                            });
                            // The automatic launch runs each time a matching detail arrives, which
                            // happens once per successful connection.
                            if(isFromDialog == true){
                                launchPurchaseFlow(skuDetails);
                            }
                        } else {
                            // A returned SKU other than fc_gold hides the buy card and shows the
                            // label.
                            carContinue.setVisibility(View.INVISIBLE);
                            txtUsing.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses INVISIBLE rather than GONE, so both views keep their layout space while they swap.
     */
    private void normalView(){
        carContinue.setVisibility(View.VISIBLE);
        txtUsing.setVisibility(View.INVISIBLE);
    }

    private void goldView(){
        carContinue.setVisibility(View.INVISIBLE);
        txtUsing.setVisibility(View.VISIBLE);
    }

}
