/*
 * Robolectric tests of the banner slot. The before-step prepares a device the SDK will show a
 * banner on. One test waits for the fallback banner to replace the ad view that failed, clicks it,
 * and checks the offerwall screen and the stored failure count. Another checks that an auto-sizing
 * title follows a new text size.
 */
package ads

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import android.widget.TextView
import androidx.work.testing.WorkManagerTestInitHelper
import app.browser.AutoSizeTextView
import app.browser.PrefStore
import com.appbrain.AppBrainActivity
import com.appbrain.ads.ResponseCache
import com.solretor.step_counter.MainActivity
import com.solretor.step_counter.R
import com.solretor.step_counter.findFirst
import com.solretor.step_counter.runMainLooperUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/** With ads on, the AdMob stand-in serves nothing and the bundled SDK's own banner takes its place. */
@RunWith(RobolectricTestRunner::class)
class AdBannerTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A device with the Play Store and free storage: what the SDK asks before it shows a banner. */
    @Before
    fun device() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = "com.android.vending"; versionCode = 80000000
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.vending" }
        })
        packages.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gm")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.vending"; name = "Store" } })
        // Registers the data directory with 100000 blocks, 50000 free and 50000 available, so
        // free-space checks pass.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000)
        // the SDK's setting for asking its server for a banner first (it answers no fill here)
        app.getSharedPreferences("ab_pref_int", Context.MODE_PRIVATE).edit().putString("nbp", "1").commit()
    }

    @Test
    fun theFailedAdMobBannerGivesWayToTheSdkBannerWhichOpensTheOfferwall() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = activity.findViewById<FrameLayout>(R.id.adViewBanner)
        // Retries until the first child is a FallbackBanner that already has children, which the
        // lambda then returns as non-null.
        val banner = runMainLooperUntil { (container.getChildAt(0) as? FallbackBanner)?.takeIf { it.childCount > 0 } }
        assertEquals(1, container.childCount)  // the AdView that failed is gone
        assertNotNull(ResponseCache.instance)  // the server was asked first, and gave no banner
        // 50 dp in pixels at the app's density, e.g. 50 px at density 1, with 1 px allowed for
        // rounding.
        assertEquals(50 * app.resources.displayMetrics.density, banner.height.toFloat(), 1f)

        banner.findFirst<TextView> { it.hasOnClickListeners() }!!.performClick()
        // nextStartedActivity takes the oldest intent started since the last call, here the one
        // the click sent.
        val offerwall = shadowOf(app).nextStartedActivity
        assertEquals(AppBrainActivity::class.java.name, offerwall.component!!.className)
        assertEquals("offerwall", offerwall.extras!!.get("screen"))

        // the failure is counted by the SDK, in its own store, which a restart reads back
        val file = File(app.filesDir, "ab/ab_sdk_pref.dat")
        // The store is reloaded from its file on every retry, since the count may reach the file
        // only after this point.
        assertNotNull(runMainLooperUntil { PrefStore(file).apply { load() }.getInt("admob_fail", 0).takeIf { it == 1 } })
    }

    @Test
    fun theBannerTextFitsAgainAfterItsSizeChanges() {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so 20f means 20 raw pixels with no density
        // scaling.
        val title = AutoSizeTextView(app).apply { text = "Steps"; setTextSize(0, 20f) }
        // Width is exactly 600 px; height spec 0 is UNSPECIFIED, so only the width limits the
        // text.
        fun measure() = title.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), 0)
        measure()
        assertEquals(20f, title.paint.textSize)
        title.setTextSize(0, 30f)
        measure()
        assertEquals(30f, title.paint.textSize)
    }
}
