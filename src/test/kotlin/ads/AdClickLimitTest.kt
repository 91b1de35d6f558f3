/*
 * Robolectric tests of the click limit and the stored banner choice. One test calls the ad
 * listener by reflection, checks the per-day count and the visibility, then builds a fresh
 * activity to see both banners. The other stores choiceBanner 2 and expects only the SDK banner.
 */
package ads

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.work.testing.WorkManagerTestInitHelper
import app.main.KnnUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.solretor.step_counter.MainActivity
import com.solretor.step_counter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdClickLimitTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("StepCounterApp_HomePref", Context.MODE_PRIVATE)
    /**
     * The key carries today's date, matching the key the app counts under, so each day has its own
     * count.
     */
    private val clicksToday = "clickedToday-" + KnnUtils.currentDate()

    @Before
    fun initWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app)

    private fun banners(): FrameLayout =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById(R.id.adViewBanner)

    @Test
    fun clicksAreCountedPerDayAndAtTheLimitTheAdViewHidesAndLaterStartsShowTheSdkBanner() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the ad network's click, which the AdMob stand-in (no ad to serve) never makes itself
        val adView = MainActivity::class.java.getDeclaredField("adView").apply { isAccessible = true }.get(activity) as AdView
        val listener = AdView::class.java.getDeclaredField("adListener").apply { isAccessible = true }.get(adView) as AdListener
        listener.onAdClicked()
        assertEquals(1, prefs.getInt(clicksToday, 0))
        assertEquals(View.VISIBLE, adView.visibility)
        listener.onAdClicked()
        assertEquals(2, prefs.getInt(clicksToday, 0))
        // At the second click of the day the view turns INVISIBLE rather than GONE, so it keeps
        // its place in the layout.
        assertEquals(View.INVISIBLE, adView.visibility)

        val container = banners()
        // A new activity reads the stored count of 2, so it keeps the ad view as the first child
        // and adds the fallback banner after it.
        assertEquals(2, container.childCount)
        assertTrue(container.getChildAt(0) is AdView)
        assertTrue(container.getChildAt(1) is FallbackBanner)
    }

    @Test
    fun anotherStoredBannerChoiceShowsTheSdkBannerAlone() {
        prefs.edit().putInt("choiceBanner", 2).commit()
        val container = banners()
        assertEquals(1, container.childCount)
        assertTrue(container.getChildAt(0) is FallbackBanner)
    }
}
