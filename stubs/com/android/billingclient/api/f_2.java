// Stand-in for Google Play Billing (not served here): the results the client reports when it
// refuses a request itself (-1 not connected, -2 not supported, -3 timed out, 5 bad argument).
package com.android.billingclient.api;

public final class f_2 {
    public static final BillingResult b = new BillingResult(-2, "Acknowledging purchases is not supported.");
    public static final BillingResult e = new BillingResult(5, "Please provide a valid product type.");
    public static final BillingResult f = new BillingResult(-2, "Extra params for buy intent are not supported.");
    public static final BillingResult g = new BillingResult(5, "Please provide a valid purchase token.");
    public static final BillingResult j = new BillingResult(-1, "The billing service is not connected.");
    public static final BillingResult k = new BillingResult(-3, "The request timed out.");
    public static final BillingResult l = new BillingResult(-2, "Subscriptions are not supported.");
    public static final BillingResult m = new BillingResult(-2, "Multi-item purchases are not supported.");
    public static final BillingResult n = new BillingResult(-2, "Offer tokens are not supported.");
    public static final BillingResult o = new BillingResult(-2, "Purchases with ProductDetails are not supported.");

    private f_2() {
    }
}
