/*
 * Robolectric test of interstitials on tab changes: the first change after start opens the SDK
 * screen, whose page is checked and then closed, and a second change right after only moves the
 * pager and starts no SDK screen.
 */
package ads

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.testing.WorkManagerTestInitHelper
import com.appbrain.AppBrainActivity
import com.google.android.material.tabs.TabLayout
import com.solretor.step_counter.MainActivity
import com.solretor.step_counter.R
import com.solretor.step_counter.findFirst
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** With ads on, a tab change after the interval shows the SDK's interstitial. */
@RunWith(RobolectricTestRunner::class)
class InterstitialTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() {
        // Each of 20 rounds moves the main looper's clock on by 50 ms and sleeps 10 ms of real
        // time, about one second of looper time in all, so posted and background work can finish.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
    }

    @Test
    fun aTabChangeAfterTheIntervalOpensTheInterstitialAndOneWithinItOnlySwitchesThePage() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // the SDK's own setting: the interstitial, not its occasional app popup
        app.getSharedPreferences("ab_pref_int", Context.MODE_PRIVATE).edit().putString("apppopup", "0").commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        idle()

        tabs.selectTab(tabs.getTabAt(1))
        idle()
        assertEquals(1, pager.currentItem)
        val shown = shadowOf(app).nextStartedActivity
        assertEquals(AppBrainActivity::class.java.name, shown.component!!.className)
        assertEquals("interstitial", shown.extras!!.get("screen"))

        // the screen's page loads the URL built from its request, and closing it returns to the app
        val screen = Robolectric.buildActivity(AppBrainActivity::class.java, shown).setup()
        val url = shadowOf(screen.get().window.decorView.findFirst<WebView>()!!).lastLoadedUrl
        // The URL doubles as the assertion message, so a failure shows what was loaded.
        assertTrue(url, url.contains("?data="))
        screen.pause().stop().destroy()
        idle()
        assertEquals(3, main.interstitialBuilder.builder.state)  // the next one is preloaded

        tabs.selectTab(tabs.getTabAt(2))
        idle()
        assertEquals(2, pager.currentItem)
        // generateSequence drains every intent started since the earlier check, stopping at the
        // first null.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // Running none over the whole drained list rules out any start of the SDK screen, not only
        // as the latest intent.
        assertTrue(started.none { it.component?.className == AppBrainActivity::class.java.name })
    }
}
