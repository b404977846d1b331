// Stand-in for the billing library's client (not the real library). The store behind it holds the
// purchases and item details in its two lists, empty unless a test adds to them; a purchase flow
// answers unpaid: cancelled, with no purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import billing.BillingConnection;
import billing.BillingOutcome;
import billing.BillingOutcomes;
import billing.PurchasesListener;

public class BillingClientImpl extends BillingClient {
    public static final List<Purchase> purchases = new ArrayList<>();
    public static final List<SkuDetails> skuDetails = new ArrayList<>();

    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int connectionState;
    public final String libraryVersion;
    public final BillingBroadcastManager broadcastManager;
    public final Context applicationContext;
    public BillingConnection serviceConnection;
    public boolean acknowledgeSupported;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public BillingClientImpl(String version, boolean enablePendingPurchases, Context context, PurchasesListener listener) {
        libraryVersion = (version != null) ? version : "stand-in";
        applicationContext = context.getApplicationContext();
        broadcastManager = new BillingBroadcastManager(applicationContext, listener);
    }

    public boolean isReady() {
        return connectionState == 2;
    }

    public Handler getUiHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public BillingOutcome getFailedCallOutcome() {
        return BillingOutcomes.ERROR;
    }

    public <T> Future<T> executeAsync(Callable<T> callable, long timeout, Runnable onTimeout, Handler handler) {
        Future<T> future;

        try {
            future = executor.submit(callable);
        } catch (Exception exception) {
            return null;
        }

        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeout);
        return future;
    }

    @Override
    public BillingOutcome launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        broadcastManager.receiver.listener.onPurchasesUpdated(BillingOutcomes.CANCELLED, null);
        return BillingOutcomes.CANCELLED;
    }
}
