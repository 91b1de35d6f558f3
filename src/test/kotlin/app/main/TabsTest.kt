/*
 * Opens each of MainActivity's four tabs over day rows inserted straight into
 * StepsDatabaseHelper's table and day counters put in the default preferences, then checks what
 * each tab shows and that it refreshes as the data change. open() selects a tab and keeps the
 * ActivityController so that a test can destroy the screen. idle() advances the main looper by a
 * given time, and that is how the timed refreshes are driven. Dates are day/month/year strings,
 * matching KnnUtils.currentDate and currentMonthYear.
 */
package app.main

import android.content.ContentValues
import android.content.Context
import android.os.Looper
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.tabs.TabLayout
import com.solretor.step_counter.MainActivity
import com.solretor.step_counter.R
import com.solretor.step_counter.StepsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The four tabs, each opened the way the app opens it: MainActivity, then its tab. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun initWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app)
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val today = KnnUtils.currentDate()
    private val month = KnnUtils.currentMonthYear()

    private fun addDay(date: String, steps: Int, km: Float, cal: Float, min: Float) {
        val db = StepsDatabaseHelper(app)
        db.writableDatabase.insert(db.tableName, null, ContentValues().apply {
            put(db.dateColumn, date); put(db.stepColumn, steps); put(db.kmColumn, km)
            put(db.calColumn, cal); put(db.minColumn, min)
        })
        db.close()
    }

    private lateinit var screen: ActivityController<MainActivity>

    private fun open(tab: Int): MainActivity {
        // Ads are marked removed before setup, so every tab opens on the layout without a banner.
        app.getSharedPreferences("StepCounterApp_HomePref", Context.MODE_PRIVATE).edit().putInt("RemoveAd", 1).commit()
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen.get()
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        // A zero duration runs only the tasks already due, such as the tab switch, and leaves
        // delayed refreshes waiting.
        idle(Duration.ZERO)
        return activity
    }

    private fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun homeShowsTodayAgainstTheGoalAndTheMonthFromHistory() {
        // Picks a day of the current month other than today: day 2 when today is day 1, otherwise
        // day 1.
        val earlierDay = if (today.startsWith("1/")) "2/$month" else "1/$month"
        addDay(earlierDay, 4000, 3f, 740f, 40f)
        // A row from 2001 counts only in the all-time total: 740 + 7400 = 8140 before today's
        // estimate is added.
        addDay("15/1/2001", 4000, 3f, 7400f, 40f)
        prefs.edit().putInt("$today-stepsCount", 2500).putInt("$today-stepsSecond", 1500).commit()
        val activity = open(0)

        // 2500 of the 5000 goal is 50 %, read from today's stepsCount and not from the table.
        assertEquals("2500 steps\n/5000 (%50)", activity.text(R.id.text_view_progress))
        assertEquals(50, activity.findViewById<ProgressBar>(R.id.progress_bar).progress)
        assertEquals("1.76\nkm", activity.text(R.id.textViewTimeCal1))
        assertEquals("25\nminute", activity.text(R.id.textViewTimeCal3))
        // Today has no table row, so the expected sums add KnnUtils.estimateEnergy of today's two
        // counters, with 70 and 170, to the month and all-time totals.
        val todayCal = KnnUtils.estimateEnergy(2500, 1500, 70f, 170f)
        assertTrue(activity.text(R.id.textViewHomeKg).contains(", ${(740 + todayCal).toInt()} Cal  ($month)"))
        assertTrue(activity.text(R.id.textViewHomeAllKg).contains(", ${(8140 + todayCal).toInt()} Cal"))

        prefs.edit().putInt("$today-stepsCount", 5000).commit()
        // One second of looper time is enough for the home tab to read the counter again.
        idle(Duration.ofSeconds(1))
        assertEquals("5000 steps\n/5000 (%100)", activity.text(R.id.text_view_progress))
    }

    @Test
    fun choosingAnAlgorithmOrPaceStoresItAndRestartsTheService() {
        val activity = open(0)
        // Drops the service start made at launch, so the next check sees only the restart caused
        // by the spinners.
        shadowOf(app).clearStartedServices()
        activity.findViewById<Spinner>(R.id.spinnerAlg).setSelection(2)
        activity.findViewById<Spinner>(R.id.spinnerAccTime).setSelection(0)
        idle(Duration.ZERO)

        assertEquals("2", prefs.getString("sensorTypeAlgorithm", null))
        // Position 2 of the algorithm spinner is stored as the string 2, and position 0 of the
        // pace spinner as 110.
        assertEquals(110, prefs.getInt("AccMinute", 0))
        assertEquals(StepsService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun historyListsEveryStoredDayAndPicksUpNewOnes() {
        addDay("1/1/2024", 1200, 0.5f, 74f, 12f)
        val activity = open(1)
        val list = activity.findViewById<ListView>(R.id.listViewHistory)
        assertEquals(1, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        assertEquals("1/1/2024", row.findViewById<TextView>(R.id.textViewHistory1).text)
        // A row of 74 Cal shows as 10 gram; the date, steps and km fields show the stored columns.
        assertEquals("10 gram", row.findViewById<TextView>(R.id.textViewHistory2).text)
        assertEquals("1200 steps", row.findViewById<TextView>(R.id.textViewHistory3).text)
        assertEquals("0.5 km", row.findViewById<TextView>(R.id.textViewHistory4).text)

        addDay(today, 300, 0.2f, 10f, 3f)
        // Within four seconds the list reloads from the table and shows today's new row.
        idle(Duration.ofSeconds(4))
        assertEquals(2, list.adapter.count)
    }

    @Test
    fun reportDrawsOneBarPerDayOfTheChosenMonthWithSumAndAverage() {
        addDay("3/1/2024", 100, 1.25f, 10f, 1f)
        addDay("7/1/2024", 200, 2.5f, 20f, 2f)
        addDay("5/11/2024", 1000, 9f, 90f, 9f)
        val activity = open(2)
        val months = activity.findViewById<Spinner>(R.id.spinnerReportMonth)
        // The current month comes first even when it has no rows, followed by each month found in
        // the table.
        assertEquals(listOf(month, "1/2024", "11/2024"), (0 until months.count).map { months.getItemAtPosition(it) })

        months.setSelection(1)
        idle(Duration.ZERO)
        val entries = activity.findViewById<BarChart>(R.id.barChartReport).data.sets[0].entries
        // Each bar is one day of the chosen month, with x the day number and y its steps. The
        // average divides 300 by the two days that have rows, not by the length of the month.
        assertEquals(listOf(3f to 100f, 7f to 200f), entries.map { it.x to it.y })
        assertEquals("Sum: 300", activity.text(R.id.textViewReportSum))
        assertEquals("Avg: 150", activity.text(R.id.textViewReportAvg))

        activity.findViewById<Spinner>(R.id.spinnerReportVariable).setSelection(4)
        idle(Duration.ZERO)
        // The fifth variable sums the km column: 1.25 + 2.5 = 3.75 shows as 3.8, and 1.875 as 1.9.
        assertEquals("Sum: 3.8", activity.text(R.id.textViewReportSum))
        assertEquals("Avg: 1.9", activity.text(R.id.textViewReportAvg))

        months.setSelection(0)
        idle(Duration.ZERO)
        assertTrue(activity.findViewById<BarChart>(R.id.barChartReport).data.sets[0].entries.isEmpty())
        assertEquals("Sum: 0", activity.text(R.id.textViewReportSum))
    }

    @Test
    fun closingTheScreenStopsTheRefreshOfEachTab() {
        val activity = open(0)
        val progress = activity.findViewById<TextView>(R.id.text_view_progress)
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idle(Duration.ZERO)
        val list = activity.findViewById<ListView>(R.id.listViewHistory)
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        idle(Duration.ZERO)
        // Visiting tabs 1 and 2 first creates their pages, so each refresh is running before
        // destroy. single throws unless exactly one ReportFragment exists.
        val report = activity.supportFragmentManager.fragments.filterIsInstance<ReportFragment>().single()
        screen.destroy()

        prefs.edit().putInt("$today-stepsCount", 5000).commit()
        addDay(today, 5000, 3f, 200f, 50f)
        idle(Duration.ofSeconds(5))
        // After five seconds the detached views still hold their old values, so no refresh ran
        // after destroy.
        assertEquals("0 steps\n/5000 (%0)", progress.text.toString())
        assertEquals(0, list.adapter.count)
        assertEquals(0, report.stepsList.size)
    }
}
