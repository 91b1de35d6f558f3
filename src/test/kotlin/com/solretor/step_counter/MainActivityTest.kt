/*
 * Launches MainActivity on a fresh test WorkManager, with the RemoveAd flag chosen per case, and
 * idles the main looper. It then checks the wiring between tabs and pages, the permission request
 * at start, the start of the step service, the reminder work and the layout without a banner.
 * launch() writes the flag before setup, because the layout is chosen when the activity is
 * created.
 */
package com.solretor.step_counter

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkManager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun initWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app)

    private fun launch(removeAd: Int = 1): MainActivity {
        app.getSharedPreferences("StepCounterApp_HomePref", Context.MODE_PRIVATE).edit().putInt("RemoveAd", removeAd).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun opensOnTheFirstTabAndKeepsTabsAndPagesInStep() {
        val activity = launch()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(4, tabs.tabCount)
        assertEquals(0, pager.currentItem)
        assertNotNull(activity.findViewById(R.id.text_view_progress))

        tabs.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        // Selecting a tab moves the pager, and setting the pager's item below selects the matching
        // tab.
        assertEquals(2, pager.currentItem)
        assertNotNull(activity.findViewById(R.id.barChartReport))

        pager.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, tabs.selectedTabPosition)
        assertNotNull(activity.findViewById(R.id.btnRemoveAds))
    }

    @Test
    fun asksForActivityRecognitionAndStartsTheServiceAndReminderOnce() {
        val activity = launch()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), request.requestedPermissions)
        assertEquals(18, request.requestCode)
        // nextStartedService takes this start off the shadow's queue, so the second launch is
        // checked against an empty queue.
        assertEquals(StepsService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // a running StepsService is not started again, and the hourly reminder stays one
        val running = ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, StepsService::class.java) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        launch()
        assertNull(shadowOf(app).nextStartedService)
        // Two launches leave a single entry under the unique work name, so enqueueing does not
        // duplicate the reminder.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("MyWorker").get().size)
    }

    @Test
    fun aRemovedAdUsesTheLayoutWithoutBanner() {
        // A value of 1 marks ads as removed, so the inflated layout has no adViewBanner.
        assertNull(launch(1).findViewById(R.id.adViewBanner))
    }
}
