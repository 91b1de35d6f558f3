// Stand-in for Google Play Billing (not served here): a purchase, read by the callers from its JSON
// (c: productId, purchaseToken, purchaseState, acknowledged).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final JSONObject c;

    /**
     * Takes no signature argument, unlike Play Billing's Purchase.
     */
    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }
}
