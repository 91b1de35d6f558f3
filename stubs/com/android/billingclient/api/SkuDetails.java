// Stand-in for Google Play Billing (not served here): the old SKU details type; callers only keep
// an (always empty) list of it.
package com.android.billingclient.api;

public final class SkuDetails {
}
