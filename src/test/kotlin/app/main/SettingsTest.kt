/*
 * Drives the settings tab of MainActivity. Each seek bar writes its mapped value into
 * StepCounterApp_HomePref, the ideal-weight line follows weight and height, and a fresh start puts
 * the stored values back on the bars. The remove-ads button goes through the billing flow. Only a
 * purchase that the billing client reports as owned sets RemoveAd to 1, and the next start answers
 * that with the layout that has no banner.
 */
package app.main

import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.work.testing.WorkManagerTestInitHelper
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.ProxyBillingActivity
import com.google.android.material.tabs.TabLayout
import com.solretor.step_counter.MainActivity
import com.solretor.step_counter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("StepCounterApp_HomePref", Context.MODE_PRIVATE)

    @Before
    fun initWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app)

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling runs whatever the activity posted during setup before anything is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun settings(): MainActivity = start().apply {
        // Tab index 3 is the settings page.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun MainActivity.bar(id: Int) = findViewById<SeekBar>(id)
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun eachBarStoresItsValueWithinItsRangeAndMovesIdealWeightAndBmi() {
        val activity = settings()
        assertEquals("Ideal weight: 53.5 - 72.3 kg  BMI: 24.3", activity.text(R.id.textViewIdealWeight))

        activity.bar(R.id.seekBarWeight).progress = 60
        assertEquals(80, prefs.getInt("weight", 0))
        assertEquals("Ideal weight: 53.5 - 72.3 kg  BMI: 27.7", activity.text(R.id.textViewIdealWeight))
        activity.bar(R.id.seekBarHeight).progress = 60
        assertEquals(180, prefs.getInt("height", 0))
        // Progress 60 maps to 80 kg on the weight bar and to 180 cm on the height bar. The
        // asserted lines fit an ideal range of BMI 18.5 to 25: 18.5 × 1.8² ≈ 59.9 shows as 60, 25
        // × 1.8² = 81, and 80 / 1.8² ≈ 24.7.
        assertEquals("Ideal weight: 60 - 81 kg  BMI: 24.7", activity.text(R.id.textViewIdealWeight))

        // 1000 lies beyond the bar's maximum, so SeekBar clamps it. That maximum stores 15000 and
        // shows again as progress 140 on the next start.
        activity.bar(R.id.seekBarPrefStep).progress = 1000
        assertEquals(15000, prefs.getInt("goalStep", 0))
        activity.bar(R.id.seekBarPrefKg).progress = 10
        assertEquals(1.5f, prefs.getFloat("goalKg", 0f))
        assertEquals("1.5", activity.text(R.id.textViewPrefKgValue))
        activity.bar(R.id.seekBarPrefAllKg).progress = 0
        assertEquals(1f, prefs.getFloat("goalAllKg", 0f))

        // the stored values come back on the bars
        val again = settings()
        assertEquals(60, again.bar(R.id.seekBarWeight).progress)
        assertEquals(140, again.bar(R.id.seekBarPrefStep).progress)
        assertEquals("15000", again.text(R.id.textViewPrefStepValue))
    }

    @Test
    fun removeAdsLaunchesAnUnpaidPurchaseAndOnlyAnOwnedOneTurnsTheAdsOffFromTheNextStart() {
        val activity = settings()
        activity.findViewById<Button>(R.id.btnRemoveAds).performClick()
        // generateSequence stops at the first null, so first throws if no billing proxy activity
        // was started.
        val purchase = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == ProxyBillingActivity::class.java.name }
        // The purchase flow runs but is never paid, so RemoveAd stays 0.
        Robolectric.buildActivity(ProxyBillingActivity::class.java, purchase).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, prefs.getInt("RemoveAd", 0))

        BillingClientImpl.markOwnedForTest(app, "removeads")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, prefs.getInt("RemoveAd", 0))
        // The open screen keeps its banner; the layout changes only on the next start.
        assertNotNull(activity.findViewById(R.id.adViewBanner))
        assertNull(start().findViewById(R.id.adViewBanner))
    }

    @Test
    fun anOwnedPurchaseIsRestoredAtStart() {
        start()
        assertEquals(0, prefs.getInt("RemoveAd", 0))
        BillingClientImpl.markOwnedForTest(app, "removeads")
        // Removing the key means the next start can learn of the purchase only from the billing
        // client.
        prefs.edit().remove("RemoveAd").commit()
        start()
        assertEquals(1, prefs.getInt("RemoveAd", 0))
    }
}
