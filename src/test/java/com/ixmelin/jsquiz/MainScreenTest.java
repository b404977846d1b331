/*
 * Robolectric tests of the main screen and of the ninja level's purchase states. Store data is
 * staged in the static b_2.purchases and b_2.skuDetails lists before start(), bindStore makes a
 * store service resolvable, and purchase updates arrive by broadcast. Each test then checks the
 * ninja button's text and what a tap on the ninja card starts, and emptyStore clears both static
 * lists after every test.
 */
package com.ixmelin.jsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * An open purchase JSON prefix for the ninja product; each caller appends more fields and the
     * closing brace.
     */
    static final String NINJA = "{\"productId\":\"javascript_geek_quiz\",\"purchaseToken\":\"t1\"";

    ActivityMain activity;

    ActivityMain start() {
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        return activity;
    }

    String ninjaButton() {
        return ((TextView) activity.findViewById(R.id.button_ninja)).getText().toString();
    }

    Intent tapNinja() {
        activity.findViewById(R.id.view_ninja).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Sends one purchase as a purchases-updated broadcast, then idles the main looper so the
     * receiver has run before the caller asserts.
     */
    void broadcast(String purchaseJson) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(List.of(purchaseJson))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void emptyStore() {
        b_2.purchases.clear();
        b_2.skuDetails.clear();
    }

    @Test
    public void startShowsLevelCardsAndLinkButtons() {
        start();
        for (int id : new int[] {R.id.view_beginner, R.id.view_intermediate, R.id.view_advanced, R.id.view_ninja})
            assertTrue(activity.findViewById(id) instanceof MaterialCardView);
        assertEquals("Start", ((TextView) activity.findViewById(R.id.button_beginner)).getText().toString());
        assertEquals("Our other app", ((TextView) activity.findViewById(R.id.button_other_app)).getText().toString());
        assertEquals("Donate", ((TextView) activity.findViewById(R.id.button_donate)).getText().toString());
    }

    @Test
    public void withNoStoreTheNinjaLevelStaysLocked() {
        start();
        assertEquals(0, ((b_2) activity.billingClient).a);
        // With no store bound, the button asks the user to buy, and tapping the card starts
        // nothing.
        assertEquals("Buy the level", ninjaButton());
        assertNull(tapNinja());
    }

    @Test
    public void purchaseUpdatesUnlockTheNinjaLevelOrShowItPending() {
        start();
        // purchaseState 4 shows the pending text and keeps the level locked; the later state 0
        // unlocks it, and the tap then opens level 3.
        broadcast(NINJA + ",\"purchaseState\":4}");
        assertEquals("Purchase pending…", ninjaButton());
        assertNull(tapNinja());

        broadcast(NINJA + ",\"purchaseState\":0}");
        assertEquals("Start", ninjaButton());
        assertEquals(3, tapNinja().getIntExtra("level", -1));
    }

    @Test
    public void aBoundStoreHandsOnItsPurchasesAndAcknowledgesThem() throws Exception {
        // Staged before bindStore and start, so BillingStateListener passes it to handlePurchases
        // once setup connects, which unlocks the level.
        Purchase purchase = new Purchase(NINJA + ",\"acknowledged\":false}");
        b_2.purchases.add(purchase);
        bindStore();
        start();
        assertEquals(2, ((b_2) activity.billingClient).a);
        assertEquals("Start", ninjaButton());
        // Polls up to 100 times, 20 ms apart, about two seconds in all, before the final assert.
        for (int i = 0; (i < 100) && !purchase.c.optBoolean("acknowledged"); i++)
            Thread.sleep(20);
        assertTrue(purchase.c.optBoolean("acknowledged"));
    }

    @Test
    public void aBoundStorePricesTheNinjaLevelAndAPurchaseFlowAnswersUnpaid() throws Exception {
        // A SkuDetails with the ninja product id lets BillingStateListener record its price, which
        // the button then shows.
        b_2.skuDetails.add(new SkuDetails("{\"productId\":\"javascript_geek_quiz\",\"price\":\"1,99 €\"}"));
        bindStore();
        start();
        assertEquals("Buy for 1,99 €", ninjaButton());
        // Launching the purchase flow starts no activity, and the button keeps showing the price.
        assertNull(tapNinja());
        assertEquals("Buy for 1,99 €", ninjaButton());
    }

    /**
     * Makes the store's bind intent resolve to a service in the shadow package manager; callers
     * run it before start().
     */
    static void bindStore() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
    }

    @Test
    public void linkButtonsOpenTheirLinks() {
        start();
        // Each link button fires ACTION_VIEW with its link string as the data.
        activity.findViewById(R.id.button_other_app).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.link_other_app), intent.getDataString());
        activity.findViewById(R.id.button_donate).performClick();
        assertEquals(activity.getString(R.string.link_donate), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void handlePurchasesKeepsToTheNinjaItemAndItsState() throws Exception {
        start();
        // null and another product both return false; a productIds list holding the ninja id with
        // state 4 sets purchaseInProgress and shows the pending text, but still returns false.
        assertFalse(activity.handlePurchases(null));
        assertFalse(activity.handlePurchases(List.of(new Purchase("{\"productId\":\"other\"}"))));
        assertFalse(activity.handlePurchases(List.of(new Purchase("{\"productIds\":[\"other\",\"javascript_geek_quiz\"],\"purchaseState\":4}"))));
        assertTrue(activity.purchaseInProgress);
        assertEquals("Purchase pending…", ninjaButton());
        // When productIds is present without the ninja id, a matching productId does not count.
        assertFalse(activity.handlePurchases(List.of(new Purchase("{\"productIds\":[\"other\"],\"productId\":\"javascript_geek_quiz\"}"))));
        // A ninja purchase with no purchaseState returns true, clears purchaseInProgress and shows
        // Start.
        assertTrue(activity.handlePurchases(List.of(new Purchase("{\"productIds\":[\"other\",\"javascript_geek_quiz\"],\"acknowledged\":false}"))));
        assertFalse(activity.purchaseInProgress);
        assertEquals("Start", ninjaButton());
    }
}
