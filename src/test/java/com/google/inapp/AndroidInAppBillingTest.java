/*
 * Checks the billing bridge against a PlayStoreBillingService that Robolectric binds in place of
 * the Play Store. setUp launches the app fresh, lists coins and no_ads in the store, binds the
 * bridge to it with Unity object Shop, and lets the connection arrive. No product is added to the
 * bridge there, so each test adds its own. Results are read from the Shop messages that reached
 * Unity, from the store's list of owned items, and from Robolectric's records of services, started
 * activities, toasts and logs.
 */
package com.google.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.PlayStoreBillingService;
import com.sdk.unity.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidInAppBillingTest {
    Activity activity;
    PlayStoreBillingService store;
    AndroidInAppBilling billing;

    @Before
    public void setUp() throws Exception {
        // launch drops the bridge singletons, so getInstance below gives each test a new bridge.
        activity = Device.launch().get();
        store = new PlayStoreBillingService(activity);
        store.listProduct("coins", "$0.99", "Coins");
        store.listProduct("no_ads", "$2.99", "No ads");
        // Must come before initInApp so that its bind reaches this store.
        Device.installPlayStore(store);
        billing = AndroidInAppBilling.getInstance();
        billing.SetUnityCallbackListener("Shop");
        billing.isDebugEnabled(true);
        billing.initInApp("");
        // The service connection is delivered on the main looper; without idle the bridge would
        // have no service yet.
        Device.idle();
    }

    private void buy(String sku) throws JSONException {
        // The purchase screen only opens here; returnPurchaseScreen hands its answer back, and
        // without it the bridge never learns the outcome.
        billing.LaunchPurchase(sku);
        Device.returnPurchaseScreen(activity, store);
    }

    private List<String> shopMessages() {
        List<String> messages = new ArrayList<>();
        for (String message : Device.unityMessages()) {
            // Drops Unity's lifecycle messages such as Unity.onStart.
            if (message.startsWith("Shop.")) {
                messages.add(message);
            }
        }
        return messages;
    }

    private List<String> owned() {
        // Asked of the store directly, with API version 3 and no continuation token; consumed
        // items no longer appear.
        return store.getPurchases(3, activity.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    }

    @Test
    public void initInAppBindsTheStoreOnce() {
        assertTrue(AndroidInAppBilling.initialized);
        // A second call must not bind again, so there is one connection in all.
        billing.initInApp("");
        assertEquals(1, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void addProductKeepsItsTypeAndSkipsEmptyOrRepeatedSkus() {
        billing.AddProduct("coins", "Consumable");
        // The later add of coins must keep the first type, and a blank sku or type adds nothing.
        billing.AddProduct("coins", AndroidInAppBilling.NONCONSUMABLE);
        billing.AddProduct(" ", AndroidInAppBilling.CONSUMABLE);
        billing.AddProduct("no_ads", " ");
        assertEquals(Map.of("coins", AndroidInAppBilling.CONSUMABLE), billing.skuHash);
    }

    @Test
    public void queryInventoryListsTheAddedProductsThatTheStoreSells() {
        billing.AddProduct("coins", AndroidInAppBilling.CONSUMABLE);
        // unlisted is added but the store does not sell it, so only coins comes back.
        billing.AddProduct("unlisted", AndroidInAppBilling.CONSUMABLE);
        billing.QueryInventory();
        assertEquals(1, billing.purchaseList.size());
        assertEquals("coins", billing.purchaseList.get(0).getSku());
        assertEquals("$0.99", billing.purchaseList.get(0).getPrice());
    }

    @Test
    public void queryInventoryWithoutProductsOnlyLogs() {
        billing.QueryInventory();
        assertTrue(billing.purchaseList.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(item -> item.msg.startsWith("No products added")));
    }

    @Test
    public void unpaidPurchaseSendsNothing() throws Exception {
        billing.AddProduct("coins", AndroidInAppBilling.CONSUMABLE);
        // setPaymentAccepted is not called, so the screen answers unpaid: no message is sent and
        // nothing is owned.
        buy("coins");
        assertEquals(List.of(), shopMessages());
        assertEquals(List.of(), owned());
    }

    @Test
    public void paidConsumableIsConsumedThenReported() throws Exception {
        store.setPaymentAccepted(true);
        billing.AddProduct("coins", AndroidInAppBilling.CONSUMABLE);
        buy("coins");
        assertEquals(List.of("Shop.PurchaseSuccessfullEvent(coins)"), shopMessages());
        // Consumed before being reported, so the store no longer lists it as owned.
        assertEquals(List.of(), owned());
    }

    @Test
    public void paidNonConsumableIsReportedAndStaysOwned() throws Exception {
        store.setPaymentAccepted(true);
        billing.AddProduct("no_ads", AndroidInAppBilling.NONCONSUMABLE);
        buy("no_ads");
        assertEquals(List.of("Shop.PurchaseSuccessfullEvent(no_ads)"), shopMessages());
        assertEquals(List.of("no_ads"), owned());
    }

    @Test
    public void paidResultForASkuNeverAddedSendsNothing() throws Exception {
        store.setPaymentAccepted(true);
        billing.AddProduct("no_ads", AndroidInAppBilling.NONCONSUMABLE);
        // coins is sold and paid for but was never added to the bridge.
        buy("coins");
        assertEquals(List.of(), shopMessages());
    }

    @Test
    public void ownedOrUnlistedItemsOpenNoPurchaseScreen() throws Exception {
        store.setPaymentAccepted(true);
        buy("no_ads");
        // no_ads is now owned and unlisted is not sold; buy already took the first screen, so
        // assertNull checks only these two calls.
        billing.LaunchPurchase("no_ads");
        billing.LaunchPurchase("unlisted");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void restoreConsumesOwnedConsumablesAndReportsEveryOwnedProduct() throws Exception {
        store.setPaymentAccepted(true);
        buy("coins"); // bought before the bridge knew it: owned and not consumed
        billing.AddProduct("coins", AndroidInAppBilling.CONSUMABLE);
        billing.AddProduct("no_ads", AndroidInAppBilling.NONCONSUMABLE);
        buy("no_ads");
        // Restore consumes coins, now a known consumable, and reports both owned items after the
        // earlier purchase message.
        billing.getPurchases();
        assertEquals(List.of("Shop.PurchaseSuccessfullEvent(no_ads)",
                "Shop.RestoreSuccessfullEvent(coins)", "Shop.RestoreSuccessfullEvent(no_ads)"),
                shopMessages());
        assertEquals(List.of("no_ads"), owned());
    }

    @Test
    public void restoreWithNothingOwnedSaysSo() {
        billing.AddProduct("coins", AndroidInAppBilling.CONSUMABLE);
        billing.getPurchases();
        assertEquals("You have no purchases to restore.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onDestroyUnbindsTheStore() {
        billing.onDestroy();
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }
}
