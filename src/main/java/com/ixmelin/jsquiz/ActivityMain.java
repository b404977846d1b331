/*
 * Main menu screen: it wires the level cards and buttons to one shared click listener, shows the
 * purchase state of the ninja level and talks to the billing library. onCreate builds the billing
 * client and starts a service connection inline, reporting to a BillingStateListener unless
 * binding succeeded. Purchase updates arrive in onPurchasesUpdated and go to handlePurchases,
 * which records the ninja purchase in the SHARED_BOUGHT_NAME preferences, may request
 * acknowledgement and refreshes the button. updateNinjaButton builds its text from the stored
 * flag, purchaseInProgress, priceLoaded and ninjaPrice.
 */
package com.ixmelin.jsquiz;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.m_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.card.MaterialCardView;

import ui.AcknowledgeListener;
import ui.BaseActivity;
import ui.BillingStateListener;
import ui.MainClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import billing.AcknowledgeParams;
import billing.AcknowledgeTask;
import billing.AcknowledgeTimeout;
import billing.BillingConnection;
import billing.BillingOutcome;
import billing.BillingOutcomes;
import billing.PurchasesListener;
import billing.PurchasesReceiver;

import logging.BillingLog;

public class ActivityMain extends BaseActivity
        implements PurchasesListener {
    /**
     * Every id here must exist in activity_main, since onCreate calls setOnClickListener on each
     * findViewById result.
     */
    public final int[] clickableIds = new int[] {
            R.id.view_beginner,
            R.id.view_intermediate,
            R.id.view_advanced,
            R.id.view_ninja,
            R.id.button_beginner,
            R.id.button_intermediate,
            R.id.button_advanced,
            R.id.button_ninja,
            R.id.button_other_app,
            R.id.button_donate
    };

    public final View.OnClickListener clickListener = new MainClickListener(this);

    public MaterialCardView ninjaCard;
    public com.android.billingclient.api.a_2 billingClient;
    public SkuDetails ninjaDetails;
    public boolean priceLoaded = false;
    public boolean purchaseInProgress = false;
    public String ninjaPrice = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Updating buttons

        ninjaCard = (MaterialCardView) findViewById(R.id.view_ninja);
        // ninjaCard must be assigned first because updateNinjaButton looks up the button inside
        // it.
        updateNinjaButton();

        // Connecting to the billing service

        com.android.billingclient.api.b_2 baseClient = new com.android.billingclient.api.b_2(null, true, this, this);
        billingClient = baseClient;

        BillingStateListener activityBillingClientStateListener = new BillingStateListener(this);
        boolean isReady = baseClient.a();

        // The labelled block lets a successful bind break out before onSetupFinished, so the
        // listener is not called in that case; every other path reaches it with a result.
        connect:
        {
            BillingOutcome result;

            // isReady is tested first, then the field a against 1 and 3; only when none of these
            // hold does the final branch set a to 1 and start a connection.
            if (isReady) {
                BillingLog.info("BillingClient", "Service connection is valid. No need to re-initialize.");
                result = BillingOutcomes.CONNECTED;
            } else if (baseClient.a == 1) {
                BillingLog.warn("BillingClient", "Client is already in the process of connecting to billing service.");
                result = BillingOutcomes.CONNECTING;
            } else if (baseClient.a == 3) {
                BillingLog.warn("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                result = BillingOutcomes.DISCONNECTED;
            } else {
                baseClient.a = 1;

                // Register the receiver of purchase updates only once
                m_2 broadcastManager = baseClient.d;
                PurchasesReceiver receiver = (PurchasesReceiver) broadcastManager.b;
                Context receiverContext = (Context) broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

                // The registered flag stops the same receiver from being registered with the
                // context a second time.
                if (!receiver.registered) {
                    receiverContext.registerReceiver((PurchasesReceiver) receiver.owner.b, filter);
                    receiver.registered = true;
                }

                BillingLog.info("BillingClient", "Starting in-app billing setup.");
                baseClient.g = new BillingConnection(baseClient, activityBillingClientStateListener);

                // The bind intent is limited to the com.android.vending package, and the resolved
                // service must belong to that package too, so a service from any other package is
                // never bound.
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");

                List<ResolveInfo> services = baseClient.e.getPackageManager().queryIntentServices(intent, 0);

                if ((services != null) && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;

                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        String warning;

                        if ("com.android.vending".equals(packageName) && (className != null)) {
                            ComponentName componentName = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(componentName);
                            bindIntent.putExtra("playBillingLibraryVersion", baseClient.b);

                            if (baseClient.e.bindService(bindIntent, baseClient.g, Context.BIND_AUTO_CREATE)) {
                                BillingLog.info("BillingClient", "Service was bonded successfully.");
                                break connect;
                            }

                            warning = "Connection to Billing service is blocked.";
                        } else {
                            warning = "The device doesn't have valid Play Store.";
                        }

                        BillingLog.warn("BillingClient", warning);
                    }
                }

                // Every path that did not bind lands here: an empty query, a missing service,
                // another package or a refused bindService all set a back to 0 and report
                // UNAVAILABLE.
                baseClient.a = 0;
                BillingLog.info("BillingClient", "Billing service unavailable on device.");
                result = BillingOutcomes.UNAVAILABLE;
            }

            activityBillingClientStateListener.onSetupFinished(result);
        }

        // Setting OnClickListener

        for (int id : clickableIds) {
            findViewById(id).setOnClickListener(clickListener);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingOutcome outcome, List<Purchase> purchases) {
        // The outcome is ignored; only the purchase list is used.
        handlePurchases(purchases);
    }

    /**
     * Returns true at the first javascript_geek_quiz purchase in the purchased state; a pending
     * one only sets purchaseInProgress, other products are skipped, and a null list gives false.
     */
    public final boolean handlePurchases(List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                ArrayList<String> skuList = new ArrayList<String>();

                // Product ids are read through purchase.c from the productIds array when that key
                // is present, otherwise from the single productId key.
                if (purchase.c.has("productIds")) {
                    JSONArray skuJSONArr = purchase.c.optJSONArray("productIds");

                    if (skuJSONArr != null) {
                        // Iterate through json array and retrieve sku values
                        for (int i = 0; i < skuJSONArr.length(); i++) {
                            String itemSKU = skuJSONArr.optString(i);

                            skuList.add(itemSKU);
                        }
                    }
                } else if (purchase.c.has("productId")) {
                    String itemSKU = purchase.c.optString("productId");

                    skuList.add(itemSKU);
                }

                if (skuList.contains("javascript_geek_quiz")) {
                    // A raw state of 4 means pending (2), any other state means purchased (1)
                    if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                        purchaseInProgress = false;
                        // The flag is stored and the button refreshed before any acknowledgement,
                        // so the button shows the start text whatever the acknowledgement steps
                        // do.
                        markNinjaBought();

                        // A missing acknowledged key defaults to true, which skips
                        // acknowledgement.
                        boolean isAcknowledged = purchase.c.optBoolean("acknowledged", true);

                        if (!isAcknowledged && (billingClient != null)) {
                            // The token key is tried first, with purchaseToken as the fallback.
                            String purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"));

                            if (purchaseToken != null) {
                                AcknowledgeParams params = new AcknowledgeParams();
                                params.purchaseToken = purchaseToken;

                                AcknowledgeListener listener = AcknowledgeListener.INSTANCE;
                                com.android.billingclient.api.b_2 baseClient = (com.android.billingclient.api.b_2) billingClient;

                                // The acknowledge task is passed to baseClient.e, with 30000 ms
                                // and an AcknowledgeTimeout, only when a() holds, the token is
                                // non-empty and baseClient.k is true; baseClient.d() runs when
                                // that call returns null.
                                if (!baseClient.a()) {
                                    BillingOutcome result = BillingOutcomes.DISCONNECTED;
                                } else if (TextUtils.isEmpty(params.purchaseToken)) {
                                    BillingLog.warn("BillingClient", "Please provide a valid purchase token.");
                                    BillingOutcome result = BillingOutcomes.EMPTY_TOKEN;
                                } else if (!baseClient.k) {
                                    BillingOutcome result = BillingOutcomes.UNSUPPORTED;
                                } else if (baseClient.e(new AcknowledgeTask(baseClient, params, listener), 30000L,
                                        new AcknowledgeTimeout(listener), baseClient.b()) == null) {
                                    baseClient.d();
                                }
                            } else {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                        }

                        return true;
                    }

                    // Reached only after the purchased check failed, so this is the pending case:
                    // the button shows the in-progress text and the loop moves on to later
                    // purchases.
                    if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 2) {
                        purchaseInProgress = true;

                        updateNinjaButton();
                    }
                }
            }
        }

        return false;
    }

    /**
     * Text priority: bought, then purchase in progress, then the price once loaded, else the plain
     * purchase text.
     */
    public final void updateNinjaButton() {
        TextView ninjaButton = (TextView) ninjaCard.findViewById(R.id.button_ninja);
        String ninjaButtonText;

        // The bought flag lives in the SHARED_BOUGHT_NAME file, apart from the SHARED file that
        // ActivityChooseTest.resetProgress clears, so resetting scores keeps the purchase.
        if (getSharedPreferences("SHARED_BOUGHT_NAME", MODE_PRIVATE).getBoolean(getString(R.string.is_ninja_bought), false)) {
            ninjaButtonText = getString(R.string.buttonStart);
        } else if (purchaseInProgress) {
            ninjaButtonText = getString(R.string.purchaseInProgress);
        } else {
            if (priceLoaded) {
                ninjaButtonText = getString(R.string.purchase, ninjaPrice);
            } else {
                ninjaButtonText = getString(R.string.purchaseEmpty);
            }
        }

        ninjaButton.setText(ninjaButtonText);
    }

    public final void markNinjaBought() {
        getSharedPreferences("SHARED_BOUGHT_NAME", MODE_PRIVATE)
                .edit()
                .putBoolean(getString(R.string.is_ninja_bought), true)
                .apply();

        updateNinjaButton();
    }

    public final void openTest(int level) {
        // Negative levels are ignored; any other level goes as the "level" extra that
        // ActivityChooseTest reads in onCreate.
        if (level >= 0) {
            Intent intent = new Intent(this, ActivityChooseTest.class);
            intent.putExtra("level", level);

            startActivity(intent);
        }
    }
}
