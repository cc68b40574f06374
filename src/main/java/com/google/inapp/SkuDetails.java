/*
 * Parses one product's JSON entry and keeps only its productId and price for the getters.
 */
package com.google.inapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product's details, parsed from a DETAILS_LIST entry that the billing service returns.
 */
public class SkuDetails {
    String mSku;
    String mPrice;

    /**
     * getString throws JSONException when productId or price is missing, so no half-filled object
     * results.
     */
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.getString("productId");
        mPrice = o.getString("price");
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }
}
