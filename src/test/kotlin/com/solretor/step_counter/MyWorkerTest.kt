/*
 * Runs MyWorker directly through TestWorkerBuilder at a chosen local hour and returns the
 * notification with id 1 that it posted, or null. runAt shifts the JVM's default time zone so that
 * the local hour equals the requested one. It stores the interval and today's water amount in
 * WaterReminderApp_HomePref and requires doWork to succeed. The @After hook restores the zone
 * because the default is global to the JVM.
 */
package com.solretor.step_counter

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.testing.TestWorkerBuilder
import app.main.KnnUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class MyWorkerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** Runs the worker with the local clock moved to [hour] by the default time zone. */
    private fun runAt(hour: Int, interval: Int? = null, drunk: Float? = null): Notification? {
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // The offset is the gap between the wanted hour and the current UTC hour; for example, 10
        // h wanted at 7 h UTC gives +3 h.
        TimeZone.setDefault(SimpleTimeZone((hour - utcHour) * 3600000, "test"))
        val prefs = app.getSharedPreferences("WaterReminderApp_HomePref", Context.MODE_PRIVATE).edit()
        interval?.let { prefs.putInt("intervalMinute", it) }
        // The water key uses today's date in the new zone, because currentDate is read after
        // setDefault.
        drunk?.let { prefs.putFloat(KnnUtils.currentDate() + "-waterAmount", it) }
        prefs.commit()
        val worker = TestWorkerBuilder.from(app, MyWorker::class.java, Executors.newSingleThreadExecutor()).build()
        assertTrue(worker.doWork() is ListenableWorker.Result.Success)
        return shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
    }

    private fun Notification.text() = extras.getString(Notification.EXTRA_TEXT)

    @Test
    fun postsTodaysIntakeAndWhatRemainsDuringTheDay() {
        val notification = runAt(10, 60, 500f)!!
        assertEquals(app.getString(R.string.strReminderTitle), notification.extras.getString(Notification.EXTRA_TITLE))
        // Drinking 500 leaves 1810, so the daily target these texts fit is 2310 ml.
        assertEquals("Completed: 500 ml Remain: 1810 ml", notification.text())
        // Android 12 and later refuse a PendingIntent that names no mutability
        assertTrue(notification.contentIntent.isImmutable)
    }

    @Test
    fun theRemainderIsClampedAtZero() {
        assertEquals("Completed: 2500 ml Remain: 0 ml", runAt(12, 60, 2500f)!!.text())
    }

    @Test
    fun postsNothingAtNightOrOffTheInterval() {
        assertNull(runAt(23, 60))
        assertNull(runAt(7, 60))
        // The cases fit a rule where a notification is posted only when the minutes of the day
        // divide by the interval: 21 h is 1260 = 7 × 180 minutes, while 10 h is 600 minutes, not a
        // multiple of 180.
        assertNull(runAt(9, 120))
        assertNull(runAt(10, 180))
        assertEquals("Completed: 0 ml Remain: 2310 ml", runAt(21, 180)!!.text())
    }
}
