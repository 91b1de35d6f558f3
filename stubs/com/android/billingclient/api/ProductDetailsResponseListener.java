// Stand-in for Google Play Billing (not served here): the answer to a product-details query.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void showRemoveAdsButton(BillingResult billingResult, List productDetailsList);
}
