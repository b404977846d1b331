// Stand-in for the billing library's client (not the real library). The store behind it holds the
// purchases and item details in its two lists, empty unless a test adds to them; a purchase flow
// answers unpaid: cancelled, with no purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.m_2;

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

public class b_2 extends a_2 {
    public static final List<Purchase> purchases = new ArrayList<>();
    public static final List<SkuDetails> skuDetails = new ArrayList<>();

    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final String b;
    public final m_2 d;
    public final Context e;
    public BillingConnection g;
    public boolean k;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public b_2(String version, boolean enablePendingPurchases, Context context, PurchasesListener listener) {
        b = (version != null) ? version : "stand-in";
        e = context.getApplicationContext();
        d = new m_2(e, listener);
    }

    public boolean a() {
        return a == 2;
    }

    public Handler b() {
        return new Handler(Looper.getMainLooper());
    }

    public BillingOutcome d() {
        return BillingOutcomes.ERROR;
    }

    public <T> Future<T> e(Callable<T> callable, long timeout, Runnable onTimeout, Handler handler) {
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

    /**
     * The library returns OK once its purchase screen starts and reports the purchase result
     * later; this stub reports and returns CANCELLED at once.
     */
    @Override
    public BillingOutcome launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        d.b.listener.onPurchasesUpdated(BillingOutcomes.CANCELLED, null);
        return BillingOutcomes.CANCELLED;
    }
}
