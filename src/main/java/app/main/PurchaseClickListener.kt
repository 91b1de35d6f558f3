/*
 * Handles a click by turning one ProductDetails into billing flow parameters, checking them, and
 * asking the billing client for a buy intent that is then opened through ProxyBillingActivity.
 * Data moves from productDetails into one params entry, then into a list checked for matching type
 * and b() value, then into flowParams, and from there into a Bundle of extras. Faults in the input
 * throw IllegalArgumentException out of onClick. Refusals by the client, a non-zero response code,
 * a timeout or an exception around the send are reported and start no activity. The send is
 * wrapped by billingClient.J and its result is awaited for at most 5000 ms.
 */
package app.main

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.b_2
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.f_2
import h6.ListUtil
import h6.z3_2
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Builds the flow parameters from productDetails and launches the buy intent through
 * host.billingClient. Every refusal after the builder checks reports its result through
 * billingClient.s.log and billingClient.G, then returns without starting an activity.
 */
class PurchaseClickListener(
    val host: SettingsFragment,
    val productDetails: ProductDetails?
) : View.OnClickListener {

    override fun onClick(view: View) {
        val paramsBuilder = b_2.a_2.a_3()
        // A null productDetails throws NullPointerException here, before the try block, so the
        // error leaves onClick with nothing reported through G.
        paramsBuilder.a = productDetails!!
        // b is assigned only when a() is non-null. Otherwise it keeps the builder's starting value
        // when it reaches the offerToken check.
        if (productDetails.a() != null) {
            Objects.requireNonNull(productDetails.a())
            paramsBuilder.b = productDetails.a().a
        }

        z3_2.c(
            paramsBuilder.a,
            "ProductDetails is required for constructing ProductDetailsParams."
        )
        z3_2.c(
            paramsBuilder.b,
            "offerToken is required for constructing ProductDetailsParams."
        )
        val productParams = b_2.a_2(paramsBuilder)

        val productParamsArray = arrayOf<Any?>(productParams)
        for (i in 0 until 1) {
            w.d_2.n(productParamsArray[i], i)
        }
        val productDetailsParamsList = ArrayList(b8.e_2.p(productParamsArray, 1))

        // The emptiness, type and package checks all throw IllegalArgumentException outside the
        // try block, so they propagate to the caller instead of reaching G.
        val hasProducts = !productDetailsParamsList.isEmpty()
        if (!hasProducts) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }

        val firstParams = productDetailsParamsList[0] as b_2.a_2
        // Each entry after the first must have the same a.d as the first, unless its own a.d is
        // "play_pass_subs". For example, "inapp" followed by "subs" throws, while "subs" followed
        // by "play_pass_subs" passes. A null entry throws before its type is read.
        for (i in 0 until productDetailsParamsList.size) {
            val params = productDetailsParamsList[i] as b_2.a_2?
                ?: throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            if (i != 0 && params.a.d != firstParams.a.d && params.a.d != "play_pass_subs") {
                throw IllegalArgumentException("All products should have same ProductType.")
            }
        }

        // Every b() value must equal the first one, unless either side's type is "play_pass_subs".
        // The first entry is compared with itself and always passes.
        val firstPackageName = firstParams.a.b()
        for (productParam in productDetailsParamsList) {
            productParam as b_2.a_2
            if (firstParams.a.d != "play_pass_subs" && productParam.a.d != "play_pass_subs" &&
                firstPackageName != productParam.a.b()
            ) {
                throw IllegalArgumentException("All products must have the same package name.")
            }
        }

        val flowParams = b_2()
        flowParams.a = hasProducts && !(productDetailsParamsList[0] as b_2.a_2).a.b().isEmpty()
        flowParams.b = null
        flowParams.c = null
        val hasOldSkuInfo = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
        val hasOriginalTransactionId = !TextUtils.isEmpty(null)
        if (hasOldSkuInfo && hasOriginalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        // With a and b null and c and d zero, no prorationMode, oldSkuPurchaseToken or
        // originalExternalTransactionId key is added to the bundle later.
        val updateParams = b_2.b_3()
        updateParams.a = null
        updateParams.c = 0
        updateParams.d = 0
        updateParams.b = null
        flowParams.d = updateParams
        // f starts empty, so the skuDetails list filled from it is empty. As a result
        // firstSkuDetails stays null, and the bundle is built from the product params in e.
        flowParams.f = ArrayList()
        flowParams.g = false
        flowParams.e = ListUtil.copyOf(productDetailsParamsList)

        // Each cast throws if its value is null or of another type. Like the checks above, this
        // happens before anything is reported.
        val client = host.billingClient
        val activity = host.activity as Activity
        val billingClient = client as BillingClientImpl

        // Every gate from here on logs an event whose first number differs per gate (2, 9, 18, 19,
        // 20 or 21), passes the same result to G, and returns before any send. The gates run in
        // order, so the first one to fail decides the reported result.
        if (!billingClient.E()) {
            billingClient.s.log(za.AppContext.buildLogEvent(2, 2, f_2.j))
            billingClient.G(f_2.j)
            return
        }

        val skuDetails = ArrayList<SkuDetails>()
        skuDetails.addAll(flowParams.f)
        val productParamsList = flowParams.e

        val skuIterator = skuDetails.iterator()
        val firstSkuDetails = if (skuIterator.hasNext()) skuIterator.next() else null
        val productParamsIterator = productParamsList.listIterator(0)
        val firstProductParams =
            (if (productParamsIterator.hasNext()) productParamsIterator.next() else null) as b_2.a_2?
        if (firstSkuDetails != null) {
            throw NullPointerException()
        }
        // The !! relies on e holding the non-empty list checked above. The first product's c
        // becomes productId and its d the type, and both go to whichever send callable is built.
        val firstProduct = firstProductParams!!.a
        val productId = firstProduct.c
        val productType = firstProduct.d

        if (productType == "subs" && !billingClient.v) {
            h6.LogUtil.log("BillingClient", "Current client doesn't support subscriptions.")
            billingClient.s.log(za.AppContext.buildLogEvent(9, 2, f_2.l))
            billingClient.G(f_2.l)
            return
        }

        // Here b and c are null, the update params are null or zero, and g is false, so this
        // reduces to flowParams.a. A first product with a non-empty b() therefore makes
        // extraParams true, and x must then be true to continue.
        val extraParams = !(flowParams.b == null &&
                flowParams.c == null &&
                updateParams.b == null &&
                updateParams.c == 0 &&
                updateParams.d == 0 &&
                !flowParams.a &&
                !flowParams.g)

        if (extraParams && !billingClient.x) {
            h6.LogUtil.log("BillingClient", "Current client doesn't support extra params for buy intent.")
            billingClient.s.log(za.AppContext.buildLogEvent(18, 2, f_2.f))
            billingClient.G(f_2.f)
            return
        }

        if (skuDetails.size > 1 && !billingClient.B) {
            h6.LogUtil.log("BillingClient", "Current client doesn't support multi-item purchases.")
            billingClient.s.log(za.AppContext.buildLogEvent(19, 2, f_2.m))
            billingClient.G(f_2.m)
            return
        }

        // productParamsList always has an entry at this point, so C alone decides this gate, and
        // passing it means C is true for the API version choice below.
        if (!productParamsList.isEmpty() && !billingClient.C) {
            h6.LogUtil.log("BillingClient", "Current client doesn't support purchases with ProductDetails.")
            billingClient.s.log(za.AppContext.buildLogEvent(20, 2, f_2.o))
            billingClient.G(f_2.o)
            return
        }

        val sendCallable: Callable<*>
        // When x is true, a Bundle of extras and a chosen API version go to g2.p_2. Otherwise
        // g2.q_2 gets only productId, productType and 0. In both cases the callable is only
        // created here and is handed to billingClient.J below.
        if (billingClient.x) {
            val enablePendingPurchases: Boolean = billingClient.y
            val alternativeBillingOnly: Boolean = billingClient.F
            val CLIENT_LIBRARY_VERSION: String = billingClient.o
            val oldSku: String? = null

            // Parameters sent along with the buy intent request
            val extraParams = Bundle()
            extraParams.putString("playBillingLibraryVersion", CLIENT_LIBRARY_VERSION)

            // d takes precedence over c. For example, d 2 with c 5 sends 2, d 0 with c 5 sends 5,
            // and both 0 leaves the key out, which is what the values set above produce.
            val prorationMode = updateParams.d
            if (prorationMode != 0) {
                extraParams.putInt("prorationMode", prorationMode)
            } else {
                val subscriptionReplacementMode = updateParams.c
                if (subscriptionReplacementMode != 0) {
                    extraParams.putInt("prorationMode", subscriptionReplacementMode)
                }
            }

            // Optional strings are put only when non-empty, so a null value leaves its key out.
            // Both b and c are null here.
            if (!TextUtils.isEmpty(flowParams.b)) {
                extraParams.putString("accountId", flowParams.b)
            }
            if (!TextUtils.isEmpty(flowParams.c)) {
                extraParams.putString("obfuscatedProfileId", flowParams.c)
            }
            if (flowParams.g) {
                extraParams.putBoolean("isOfferPersonalizedByDeveloper", true)
            }
            if (!TextUtils.isEmpty(oldSku)) {
                extraParams.putStringArrayList("skusToReplace", ArrayList(Arrays.asList<String?>(oldSku)))
            }
            if (!TextUtils.isEmpty(updateParams.a)) {
                extraParams.putString("oldSkuPurchaseToken", updateParams.a)
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("oldSkuPurchaseId", null)
            }
            if (!TextUtils.isEmpty(updateParams.b)) {
                extraParams.putString("originalExternalTransactionId", updateParams.b)
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("paymentsPurchaseParams", null)
            }
            if (enablePendingPurchases) {
                extraParams.putBoolean("enablePendingPurchases", true)
            }
            if (alternativeBillingOnly) {
                extraParams.putBoolean("enableAlternativeBilling", true)
            }

            if (!skuDetails.isEmpty()) {
                val skuDetailsTokens = ArrayList<String>()
                ArrayList<String>()
                ArrayList<String>()
                ArrayList<String>()
                ArrayList<String>()
                val skuDetailsIterator = skuDetails.iterator()
                if (skuDetailsIterator.hasNext()) {
                    Objects.requireNonNull(skuDetailsIterator.next())
                    throw NullPointerException()
                }
                if (!skuDetailsTokens.isEmpty()) {
                    extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                }
                if (skuDetails.size > 1) {
                    val additionalSkus = ArrayList<String>(skuDetails.size - 1)
                    val additionalSkuTypes = ArrayList<String>(skuDetails.size - 1)
                    if (1 < skuDetails.size) {
                        Objects.requireNonNull(skuDetails[1])
                        throw NullPointerException()
                    }
                    extraParams.putStringArrayList("additionalSkus", additionalSkus)
                    extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                }
            } else {
                // The capacities are size - 1 because the first product travels separately as
                // productId. The emptiness check above keeps this from going negative, a value
                // ArrayList would reject.
                val additionalSkus = ArrayList<String>(productParamsList.size - 1)
                val additionalSkuTypes = ArrayList<String>(productParamsList.size - 1)
                val skuDetailsTokens = ArrayList<String>()
                val subscriptionUpdateParamsOfferIdTokensList = ArrayList<String>()
                val subscriptionUpdateParamsSerializedDocidsList = ArrayList<String>()
                // All lists keep product order. Every entry's offer token goes to
                // SKU_OFFER_ID_TOKEN_LIST, but only non-empty f and g values are collected, and
                // only entries after the first go into additionalSkus and additionalSkuTypes. For
                // example, products P0, P1 and P2 give three offer tokens, additionalSkus [P1.c,
                // P2.c] and additionalSkuTypes [P1.d, P2.d].
                for (i in 0 until productParamsList.size) {
                    val productDetailsParams = productParamsList[i] as b_2.a_2
                    val productDetails: ProductDetails = productDetailsParams.a
                    if (!productDetails.f.isEmpty()) {
                        skuDetailsTokens.add(productDetails.f)
                    }
                    subscriptionUpdateParamsOfferIdTokensList.add(productDetailsParams.b)

                    if (!TextUtils.isEmpty(productDetails.g)) {
                        subscriptionUpdateParamsSerializedDocidsList.add(productDetails.g)
                    }
                    if (i > 0) {
                        additionalSkus.add((productParamsList[i] as b_2.a_2).a.c)
                        additionalSkuTypes.add((productParamsList[i] as b_2.a_2).a.d)
                    }
                }
                // This key is always put in this branch, so the next gate refuses whenever z is
                // false.
                extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", subscriptionUpdateParamsOfferIdTokensList)
                if (!skuDetailsTokens.isEmpty()) {
                    extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                }
                if (!subscriptionUpdateParamsSerializedDocidsList.isEmpty()) {
                    extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", subscriptionUpdateParamsSerializedDocidsList)
                }
                if (!additionalSkus.isEmpty()) {
                    extraParams.putStringArrayList("additionalSkus", additionalSkus)
                    extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                }
            }

            if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.z) {
                billingClient.s.log(za.AppContext.buildLogEvent(21, 2, f_2.n))
                billingClient.G(f_2.n)
                return
            }

            if (firstSkuDetails != null) {
                throw NullPointerException()
            }

            // Only the API version choice below reads hasSkuPackageName.
            var hasSkuPackageName = false
            if (!TextUtils.isEmpty(firstProductParams.a.b())) {
                extraParams.putString("skuPackageName", firstProductParams.a.b())
                hasSkuPackageName = true
            }

            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("accountName", null)
            }

            // The host activity's own intent is checked for a PROXY_PACKAGE extra. A null intent
            // is only logged and the send goes on without proxy keys. An unknown proxy package
            // does not stop the flow either: its version is recorded as "package not found".
            val intentFromActivity = activity.intent
            if (intentFromActivity == null) {
                h6.LogUtil.log("BillingClient", "Activity's intent is null.")
            } else if (!TextUtils.isEmpty(intentFromActivity.getStringExtra("PROXY_PACKAGE"))) {
                val callingProxyPackage = intentFromActivity.getStringExtra("PROXY_PACKAGE")
                extraParams.putString("proxyPackage", callingProxyPackage)
                try {
                    val pInfo = billingClient.r.packageManager.getPackageInfo(callingProxyPackage, 0)
                    extraParams.putString("proxyPackageVersion", pInfo.versionName)
                } catch (e: PackageManager.NameNotFoundException) {
                    extraParams.putString("proxyPackageVersion", "package not found")
                }
            }

            // The choices are tried in order. On this path the products are non-empty and C had to
            // be true to pass the ProductDetails gate, so 17 is chosen.
            val apiVersion: Int =
                if (billingClient.C && !productParamsList.isEmpty()) 17
                else if (billingClient.A && hasSkuPackageName) 15
                else if (billingClient.y) 9
                else 6

            sendCallable = g2.p_2(
                billingClient,
                apiVersion,
                productId,
                productType,
                flowParams,
                extraParams,
            )
        } else {
            sendCallable = g2.q_2(
                billingClient,
                productId,
                productType,
                0,
            )
        }

        // The future's get below waits at most 5000 ms for the result.
        val buyIntentFuture = billingClient.J(sendCallable, 5000L,
            null, billingClient.p)

        try {
            // A result that is not a Bundle makes the cast throw ClassCastException, which the
            // generic catch turns into event 5 and f_2.j.
            val buyIntentBundle = buyIntentFuture.get(
                5000L,
                TimeUnit.MILLISECONDS
            ) as Bundle?

            val responseCode = h6.LogUtil.a(buyIntentBundle,
                "BillingClient")
            val responseError = h6.LogUtil.c(buyIntentBundle, "BillingClient")
            // A non-zero code is wrapped in a BillingResult together with its error text, reported, and no
            // activity is started.
            if (responseCode != 0) {
                h6.LogUtil.log(
                    "BillingClient", "Unable to buy item, Error response code: $responseCode")
                val result = BillingResult()
                result.a = responseCode
                result.b = responseError
                billingClient.s.log(
                    za.AppContext.buildLogEvent(
                        3,
                        2,
                        result
                    )
                )
                billingClient.G(result)
                return
            }
            // The PendingIntent is passed on under the same BUY_INTENT key. A null bundle with a
            // zero code throws at the !! and ends in the generic catch.
            val intent = Intent(activity,
                ProxyBillingActivity::class.java).apply {
                    putExtra("BUY_INTENT",
                        buyIntentBundle!!.getParcelable<PendingIntent>("BUY_INTENT"))
                }

            activity.startActivity(intent)
        } catch (e1: TimeoutException) {
            h6.LogUtil.f(
                "BillingClient", "Time out while launching billing flow. Try to reconnect", e1)
            billingClient.s.log(za.AppContext.buildLogEvent(4, 2, f_2.k))
            billingClient.G(f_2.k)
            return
        } catch (e1: CancellationException) {
            h6.LogUtil.f(
                "BillingClient", "Time out while launching billing flow. Try to reconnect", e1)
            billingClient.s.log(za.AppContext.buildLogEvent(4, 2, f_2.k))
            billingClient.G(f_2.k)
            return
        } catch (e1: Exception) {
            h6.LogUtil.f(
                "BillingClient", "Exception while launching billing flow. Try to reconnect", e1)
            billingClient.s.log(za.AppContext.buildLogEvent(5, 2, f_2.j))
            billingClient.G(f_2.j)
            return
        }
    }
}
