/*
 * Bridges a Unity game to the Play Store in-app billing service through its bound AIDL interface.
 * Unity first gets the shared instance, names a listener GameObject, registers product ids with
 * their types, and calls initInApp to bind the service; the static mService and initialized flag
 * become usable only after the connection callback fires. A purchase starts in LaunchPurchase,
 * comes back through onActivityResult under request code 1001, and ends in a Unity message once
 * any consumable has been consumed. getPurchases replays owned items as restore events,
 * QueryInventory caches product details, and onDestroy unbinds.
 */
package com.google.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidInAppBilling {
    /*
	* Accepts Product Id as Sku String and Product as type
	* e.g. Sku of 1000 coins with price $9.99 
	* 		- coins_1000_$9.99   -- Product id from Google Play Console
	* 		- Product Type is Consumable.
	* calling   this.AddProduct("coins_1000_$9.99" , "consumable");
	* 
	*/

    public static String CONSUMABLE = "consumable";
    /**
     * Only CONSUMABLE is ever compared against; any stored type other than "consumable", including
     * this value or a misspelling, takes the non-consumable path in onActivityResult and
     * getPurchases.
     */
    public static String NONCONSUMABLE = "nonconsumable";

    /*
	 * Developer Error - The app is improperly configured, or the checkout parameters are invalid.
	 * 
	 * */
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;

    /*
	 * Error -  This error indicates that an error occurred during the processing of the request.
	 * */
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    /*
	 * Item Already Owned-	There was an attempt to purchase a product that is already owned by user 
	 * 						and cannot be bought again. This applies only to non-consumable products.
	 * */
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    /*
	 * Item Not Owned- There was an attempt to consume a product that is not owned by the user.
	 * */
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /*
	 * Success: Indicates success of a call
	 * */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    /*
	 * Billing Unavailable-
	 * 	Returned if the In-app Billing API version is not supported by this app. 
	 * 	Or that checkout API is not enabled in your application's configuration.
	 * */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /*
	 * User Canceled- 
	 * 	The user canceled the purchase flow, but your app can also call this 
	 * 	if a user cancels a non-purchase flow, such as when a user cancels a confirmation dialog in response to a purchase request.
	 * */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    /*
	 * Service Unavailable- This error indicates that the service is currently not available.
	 * */
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;

    /*
	 * Item Unavailable - 
	 * 	The requested product is not available for purchase. 
	 * 	You can check if product is available within the Developer Console for that product.
	 * 	You can receive this response code if you query for a product during a checkout flow, 
	 * 	but you may not receive this response code if you query for the product outside of a checkout flow
	 * */
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    // Variables 
    static String unity_listener_name;
    /**
     * Set from the binder when the connection is made and cleared on disconnect. It is static, so
     * all instances share one connection; getPurchases and onDestroy check it for null before
     * using it.
     */
    public static IInAppBillingService mService;
    private static ServiceConnection mServiceConn;
    private static AndroidInAppBilling _instance;

    /**
     * Becomes true only inside onServiceConnected, not when bindService is requested, so it
     * reports a live connection rather than one that has merely been started.
     */
    public static Boolean initialized = false;
    public static boolean hasInstance = false;
    /**
     * Gates logd, logi, the extra getPurchases logging and showToast; with it off, restore toasts
     * are not shown at all.
     */
    public static boolean isLogEnabled = false;

    /**
     * Filled by QueryInventory with one SkuDetails per JSON entry the service returns, and cleared
     * only after a successful query.
     */
    ArrayList<SkuDetails> purchaseList = new ArrayList<SkuDetails>();
    /**
     * Keys are product ids as passed to AddProduct, values their lowercased type; a purchased or
     * owned item whose id is absent here is never reported to Unity.
     */
    Hashtable<String, String> skuHash = new Hashtable<String, String>();

    /**
     * Holds whether bindService accepted the request, which does not mean the connection has been
     * made yet.
     */
    Boolean isBindService = false;

    public AndroidInAppBilling() {
        this.logd(" ------ Android Billing Constructor Created ------");

    }

    /**
     * Creates the instance lazily on the first call; later calls return the same object, so
     * skuHash and purchaseList persist across calls from Unity.
     */
    public static AndroidInAppBilling getInstance() {
        if (_instance == null) {
            _instance = new AndroidInAppBilling();
            hasInstance = true;
        }
        Log.i("Unity", "******     AndroidInAppBilling getInstance()   ******");
        return _instance;
    }

    /**
     * Read each time a success or restore event is sent, so changing it redirects all later events
     * to another GameObject.
     */
    public void SetUnityCallbackListener(String listenerName) {

        unity_listener_name = listenerName;
    }

    public void isDebugEnabled(boolean isDebug) {

        isLogEnabled = isDebug;
    }

    /**
     * Binding, service calls and UI-thread work all go through Unity's current activity, so the
     * package name sent to the billing service is that activity's application package.
     */
    public Activity getActivity() {

        return UnityPlayer.currentActivity;
    }

    /**
     * Returns at once when a connection already exists; otherwise it builds the connection
     * callbacks and asks the Play Store package to bind its billing service.
     */
    public void initInApp(String unity_textfield) {
        if (initialized)
            return;

        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
                logd("*** Inapp Service Connection Failed *** ");
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                initialized = true;
                logd("Inapp Service Connection Successfull");
            }
        };

        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        // Android requires service intents passed to bindService to be explicit, so the package is
        // set on this action-based intent.
        serviceIntent.setPackage("com.android.vending");
        isBindService = getActivity().bindService(serviceIntent, mServiceConn,
                Context.BIND_AUTO_CREATE);
    }

    /*
	 * Add product give products id and product type.
	 * 
	 * Accepts two parameters:
	 * 		skuId : Sku Id of product: It can be either consumable or non-consumable
	 * 		productType: Product category: consumable or nonconsumable - use CONSUMABLE and NONCONSUMABLE
	 * 
	 * Returns 
	 * 		Does not return anything.
	 * 
	 * */
    public void AddProduct(String skuId, String productType) {

        // Duplicates are ignored, so the first type registered for an id wins, and blank ids or
        // types are skipped. Trimming is used only for this check, so the key is stored untrimmed.
        // Example: AddProduct("coins_1000", "Consumable") stores "coins_1000" with "consumable",
        // which then equals CONSUMABLE. Hashtable rejects null keys, so a null skuId throws here.
        if (!skuHash.containsKey(skuId) && (skuId.trim().length() > 0)
                && (productType.trim().length() > 0)) {

            logd("Adding Product: " + skuId + "    purchaseType: " + productType.toLowerCase());
            skuHash.put(skuId, productType.toLowerCase());
        }
    }

    /*
	 * This opens the Google Play(formerly Android Market) purchase dialog. 
	 * In this dialog, the user can select from a set of payment methods for execution of a in-App purchase.
	 *
	 * Accepts Product Id (String) 
	 * 		e.g. Sku of 5000 GEMS with price $4.99 
	 * 			- gems_5000_$4.92   -- Product id from Google Play Console
	 * 			  Product Type is Consumable.
	 *
	 * Product can be consumable or non-consumable -- refer to those.
	 * call: LaunchPurchase("gems_5000_$4.92"); Calling to initiate purchase flow window of product gems_5000_$4.92
	 * 
	 * Does not return anything. 
	 * 	Based on the status of the purchase event. The call back is sent to UnitySendMesage(); 
	 * 
	 * 
	 * */
    public void LaunchPurchase(String sku) {
        try {
            // Asks the service for a buy intent of type "inapp" with no developer payload; the
            // reply bundle carries it under "BUY_INTENT".
            Bundle buyIntentBundle = mService.getBuyIntent(3,
                    getActivity().getApplicationContext().getPackageName(),
                    sku, "inapp", null);

            logd("In Bundle package:" + getActivity().getApplicationContext().getPackageName() + "   sku: " + sku);

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (pendingIntent == null) {
                logd("Pending Indent is Null.");
            }

            try {

                // Request code 1001 is what onActivityResult matches to recognise this flow's
                // result; the hosting activity has to forward its result to that method for the
                // purchase to be delivered.
                getActivity().startIntentSenderForResult(
                        pendingIntent.getIntentSender(), 1001, new Intent(),
                        0, 0, 0);
            } catch (Exception ex) {
                logd("Error Startin SenderForResult " + ex.toString());
            }
        } catch (RemoteException e) {

            logd("Error Creating Buy or Pending Intent: " + e.toString());
        }
    }

    /*
	 * 	Runs getSkuDetails() on the UI thread to get Products from Google Play
	 * 		Various parameters e.g. name, description, sku_id, price, etc.
	 * 
	 * Does not accept any parameter
	 * Output: Product details are stored in purchaseList
	 * 
	 * */
    public void QueryInventory() {
        // The body runs on the UI thread, so the getSkuDetails service call is made there.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (skuHash.size() <= 0) {

                    if (isLogEnabled) {
                        Log.e("Unity", "No products added in the SkuList. Call  AddProducts( String skuId , String purchaseType)");
                    }
                    return;
                }

                // The ids come from Hashtable key enumeration, whose order is unspecified, so
                // DETAILS_LIST need not follow the order of AddProduct calls.
                ArrayList<String> skuList = Collections.list(skuHash.keys());
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                Bundle skuDetails = null;

                try {
                    logd("Query Getting SKU Detail: ");
                    skuDetails = mService.getSkuDetails(3, getActivity().getApplicationContext().getPackageName(), "inapp", querySkus);
                } catch (RemoteException e) {
                    logd("*** Error getting SKU Details *** ");
                }
                int response = skuDetails.getInt("RESPONSE_CODE");
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                    if (responseList != null)
                        try {
                            // Cleared only after an OK response with a list; if an entry fails to
                            // parse, the entries before it stay in the list and the rest are
                            // dropped.
                            purchaseList.clear();
                            for (int i = 0; i < responseList.size(); i++) {
                                SkuDetails item = new SkuDetails("inapp", responseList.get(i));
                                logd("Query Successfull: " + item.getSku() + "   " + item.getPrice());
                                purchaseList.add(item);
                            }
                        } catch (JSONException err) {
                            logd("Quering Inventory Failed");
                        }
                } else {
                    logd("Fail to Query Products with RESPONSE_CODE = " + response);
                }
            }
        });
    }

    /**
     * Sends the sku as the message to the listener's PurchaseSuccessfullEvent method;
     * restoreSuccessfull differs only in targeting RestoreSuccessfullEvent.
     */
    void purchaseSuccessfull(String id) {

        if (isLogEnabled)
            Log.i("Unity", "UnitySendMessage " + unity_listener_name + "   " + id);

        UnitySendMessage(unity_listener_name, "PurchaseSuccessfullEvent", id);
    }

    void restoreSuccessfull(String id) {

        if (isLogEnabled)
            Log.i("Unity", "UnitySendMessage " + unity_listener_name + "   " + id);

        UnitySendMessage(unity_listener_name, "RestoreSuccessfullEvent", id);
    }

    public void getPurchases() {
        // Does nothing unless the connection is live and at least one product is registered, so a
        // call made before initInApp has connected returns without any message.
        if (initialized && skuHash.size() > 0 && mService != null) {


            try {

                if (isLogEnabled)
                    logd("INAPP in getPurchases()  " + (mService == null));
                Bundle ownedItems = mService.getPurchases(3, getActivity().getApplicationContext().getPackageName(), "inapp", null);

                if (isLogEnabled)
                    logd("getPurchases() Called with package name = " + getActivity().getApplicationContext().getPackageName());

                int response = ownedItems.getInt("RESPONSE_CODE");
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    // The two lists are read in parallel: entry i of the item list is taken as the
                    // sku for entry i of the data list, so they have to stay index-aligned.
                    ArrayList<String> ownedSkus =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> purchaseDataList =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                    for (int j = 0; j < ownedSkus.size(); j++) {
                        logd("Owned SKU " + ownedSkus.get(j));
                    }

                    if (ownedSkus.size() == 0) {
                        logd("Owned SKU is Empty");
                    }

                    // This toast, like the others here, appears only when logging is enabled,
                    // since showToast returns early otherwise.
                    if (purchaseDataList.size() == 0) {
                        showToast("You have no purchases to restore.");
                    }

                    for (int i = 0; i < purchaseDataList.size(); ++i) {

                        String purchaseData = purchaseDataList.get(i);
                        String sku = ownedSkus.get(i);
                        logd("Item Found: " + sku);

                        //consume the product

                        try {
                            // If parsing fails, the token keeps its initial value and the item is
                            // still processed below.
                            String token = "";
                            try {
                                JSONObject jo = new JSONObject(purchaseData);
                                token = jo.getString("purchaseToken");
                            } catch (JSONException err) {
                                logd("Error Getting Token::" + err.toString());
                            }

                            // only products added locally are restored
                            if (skuHash.get(sku) != null) {
                                // Owned consumables are consumed first and reported as a restore
                                // only when consumption returns OK, so each is granted once;
                                // non-consumables stay owned and are reported on every call. The
                                // log line below runs whatever r is.
                                if (skuHash.get(sku).equals(CONSUMABLE)) {
                                    int r = mService.consumePurchase(3, getActivity().getApplicationContext().getPackageName(), token);
                                    if (r == BILLING_RESPONSE_RESULT_OK) {
                                        restoreSuccessfull(sku);
                                    }
                                    logd("Product Buy Successfull - CONSUMABLE: " + sku);


                                } else {//Non Consumable
                                    restoreSuccessfull(sku);
                                    logd("Product Buy Successfull - NON-CONSUMABLE: " + sku);

                                }

                                // Shown once for each registered owned item, not once per call.
                                showToast("Your purchases have been successfully restored.");
                            }

                        } catch (Exception cer) {
                            // A failure on one item, including a consume error, is logged and the
                            // loop moves on to the next item.
                            logd("Error Consuming Product::" + cer.toString());
                        }
                    }

                } else {
                    logd("Getting Purchases Response!=0");
                }
            } catch (RemoteException err) {
                logd("Error While gettingpurchases::" + err.toString());
            }

        }

    }

    /**
     * Thin wrapper over UnityPlayer.UnitySendMessage, which calls the named method on the named
     * GameObject with a single string argument.
     */
    public void UnitySendMessage(String gameObjectName, String methodName, String message) {
        UnityPlayer.UnitySendMessage(gameObjectName, methodName, message);
    }

    public void showToast(final CharSequence string) {
        if (!isLogEnabled)
            return;

        // Toasts have to be created on the UI thread, hence the post through runOnUiThread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only request code 1001 from LaunchPurchase is handled, and only RESULT_OK leads to parsing,
     * so cancelled or failed flows send nothing to Unity.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        logd("***  onActivityResult: Request Code = " + requestCode + "       ResultCode = " + resultCode);
        if (requestCode == 1001) {

            // Any exception in this block, such as a missing extra or malformed JSON, ends
            // handling without a message to Unity.
            try {

                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                if (resultCode == Activity.RESULT_OK) {
                    // Example: purchase data {"productId":"coins_1000","purchaseToken":"t"} with
                    // coins_1000 registered as consumable is consumed with token "t" and, on OK,
                    // sends PurchaseSuccessfullEvent with "coins_1000".
                    JSONObject jo = new JSONObject(purchaseData);

                    String productId = jo.getString("productId");
                    String token = jo.getString("purchaseToken");


                    String productType = skuHash.get(productId.trim());

                    // Walks every registered product only to log it; the result does not depend on
                    // this loop.
                    Enumeration<String> e = skuHash.keys();

                    while (e.hasMoreElements()) {
                        String nextElement = e.nextElement();

                        logd(nextElement + ":" + skuHash.get(nextElement));

                    }

                    if (productType != null) {

                        if (skuHash.get(productId).equals(CONSUMABLE)) {
                            int r = mService.consumePurchase(3, getActivity().getApplicationContext().getPackageName(), token);

                            if (r == BILLING_RESPONSE_RESULT_OK) {
                                purchaseSuccessfull(productId);
                            }

                            logd("Product Buy Successfull - CONSUMABLE: " + productId);
                        } else {//Non Consumable
                            purchaseSuccessfull(productId);
                            logd("Product Buy Successfull - NON-CONSUMABLE: " + productId);
                        }
                    } else {
                        logd(" ****  Fail to Purchase  Sku is NULL  " + (productType == null));

                    }
                }
            } catch (Exception ex) {

            }
        }
    }


    /*
	 * Removes Service Connection for In app Billing.
	 * 
	 * Does not accept any parameter
	 * Does not return any parameter
	 * */
    public void onDestroy() {
        // mService is non-null only while connected, so unbinding is skipped before the connection
        // arrives or after a disconnect; initialized is not reset here.
        if (mService != null) {
            getActivity().unbindService(mServiceConn);
        }

    }

    /**
     * Debug log under the "Unity" tag, written only when isDebugEnabled has turned logging on;
     * logi does the same at info level.
     */
    public void logd(String message) {
        if (isLogEnabled) {
            Log.d("Unity", message);
        }
    }

    public void logi(String message) {
        if (isLogEnabled) {
            Log.i("Unity", message);
        }
    }

}
