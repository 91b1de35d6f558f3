// Stand-in for Google Play Billing (not served here): one product as the product query answers it
// (c product id, d product type, a() the one-time offer, b() package name, f / g tokens).
package com.android.billingclient.api;

public final class ProductDetails {
    public final String c;
    public final String d;
    public final String f = "";
    public final String g = null;
    private final String packageName;
    private final OneTimePurchaseOfferDetails offer;

    public ProductDetails(String productId, String productType, String packageName, OneTimePurchaseOfferDetails offer) {
        this.c = productId;
        this.d = productType;
        this.packageName = packageName;
        this.offer = offer;
    }

    public OneTimePurchaseOfferDetails a() {
        return offer;
    }

    public String b() {
        return packageName;
    }

    /** The one-time purchase offer of an in-app product; a is its offer token. */
    public static final class OneTimePurchaseOfferDetails {
        public final String a;

        public OneTimePurchaseOfferDetails(String offerToken) {
            this.a = offerToken;
        }
    }
}
