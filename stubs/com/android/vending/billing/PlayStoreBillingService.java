// Stand-in for the Play Store's billing service, behind IInAppBillingService. It keeps its own
// catalogue and the items the user owns. Its purchase screen answers unpaid (RESULT_CANCELED,
// RESPONSE_CODE 1) unless a test's own call to setPaymentAccepted(true) makes it answer paid.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    private static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    private static final String EXTRA_SKU = "sku";
    private static final int RESULT_OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4,
            ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    private final Context context;
    private final Map<String, String[]> catalogue = new LinkedHashMap<>();
    // SKU to the purchase data JSON of an owned item
    private final Map<String, String> owned = new LinkedHashMap<>();
    // purchase token to the SKU it bought
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private boolean paymentAccepted = false;

    public PlayStoreBillingService(Context context) {
        this.context = context;
    }

    /** Lists a product for sale, as a developer does in the console. */
    public void listProduct(String sku, String price, String title) {
        catalogue.put(sku, new String[] {price, title});
    }

    /** For a test's own call only: whether the purchase screen answers paid. */
    public void setPaymentAccepted(boolean accepted) {
        paymentAccepted = accepted;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        int code = !catalogue.containsKey(sku) ? ITEM_UNAVAILABLE
                : owned.containsKey(sku) ? ITEM_ALREADY_OWNED : RESULT_OK;
        Bundle answer = response(code);
        if (code == RESULT_OK) {
            // The developerPayload argument is dropped in this stub and never reaches the purchase
            // data, whereas the Play Store puts it back in the developerPayload field.
            Intent screen = new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku)
                    .putExtra("packageName", packageName);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return answer;
    }

    /** What the purchase screen started from a BUY_INTENT hands back to the buying activity. */
    public ActivityResult purchaseScreenResult(Intent screen) throws JSONException {
        if (!paymentAccepted) {
            return new ActivityResult(Activity.RESULT_CANCELED,
                    new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
        }
        String sku = screen.getStringExtra(EXTRA_SKU);
        String token = UUID.randomUUID().toString();
        String data = new JSONObject().put("packageName", screen.getStringExtra("packageName"))
                .put("productId", sku).put("purchaseToken", token).toString();
        owned.put(sku, data);
        tokens.put(token, sku);
        // This stub's result carries no INAPP_DATA_SIGNATURE, and its purchase data has no
        // orderId, purchaseTime or purchaseState; the Play Store signs the data and includes those
        // fields.
        return new ActivityResult(Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", data));
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                String[] product = catalogue.get(sku);
                if (product != null) {
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", product[0]).put("title", product[1]).toString());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle answer = response(RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        Bundle answer = response(RESULT_OK);
        // This stub ignores type and continuationToken and sends no INAPP_DATA_SIGNATURE_LIST,
        // unlike the Play Store, which adds the signatures and splits long lists with
        // INAPP_CONTINUATION_TOKEN.
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned.keySet()));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        String sku = tokens.remove(purchaseToken);
        if (sku == null) {
            return ITEM_NOT_OWNED;
        }
        owned.remove(sku);
        return RESULT_OK;
    }

    private static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }
}
