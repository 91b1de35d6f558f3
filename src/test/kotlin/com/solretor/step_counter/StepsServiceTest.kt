/*
 * Runs StepsService with chosen shadow sensors, feeds it SensorEvents by calling onSensorChanged
 * directly, and reads its counters from the default preferences under today's date. stepsCount
 * holds the total and stepsCount-N the count of algorithm N, which is chosen by the
 * sensorTypeAlgorithm string. Each case presets what it needs before start, and the
 * stepsMiliSecond keys preset the walking time that the KNN algorithms turn into steps. Every
 * started controller is kept so that @After destroys it.
 */
package com.solretor.step_counter

import android.app.NotificationManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import android.os.Looper
import androidx.preference.PreferenceManager
import app.main.KnnUtils
import app.main.StepsDatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.math.PI
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class StepsServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val today = KnnUtils.currentDate()

    private val services = ArrayList<ServiceController<StepsService>>()

    private fun start(vararg sensorTypes: Int): StepsService {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        for (type in sensorTypes) sensors.addSensor(ShadowSensor.newInstance(type))
        // Calls create and then startCommand with start id 1, as a real start does, and keeps the
        // controller in services for cleanup.
        return Robolectric.buildService(StepsService::class.java).create().startCommand(0, 1).also { services += it }.get()
    }

    @After
    fun stop() = services.forEach { it.destroy() }

    /**
     * Timestamps come from System.nanoTime, so the gap between events is real elapsed time, not a
     * simulated rate.
     */
    private fun event(type: Int, x: Float, y: Float, z: Float): SensorEvent =
        SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(floatArrayOf(x, y, z))
            .setTimestamp(System.nanoTime()).build()

    /** 35 accelerometer samples 20 ms apart: a 2 Hz bounce of the given amplitude around gravity. */
    private fun accWindow(service: StepsService, amplitude: Float) {
        for (i in 0 until 35) {
            // The 20 ms spacing only enters the phase of the sine: 35 samples span 0.7 s, which is
            // 1.4 cycles at 2 Hz. An amplitude of 0 gives constant gravity.
            val y = 9.81f + amplitude * sin(2 * PI * 2.0 * i * 0.02).toFloat()
            service.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0f, y, 0f))
        }
    }

    private fun count(suffix: String = "") = prefs.getInt("$today-stepsCount$suffix", 0)

    @Test
    fun stepDetectorCountsEveryStepAndKeepsOneHistoryRowForToday() {
        val service = start(Sensor.TYPE_STEP_DETECTOR)
        repeat(3) { service.onSensorChanged(event(Sensor.TYPE_STEP_DETECTOR, 1f, 0f, 0f)) }

        assertEquals(3, count())
        // A step detector event adds to both the total and the algorithm-0 counter, and the table
        // keeps a single row for today.
        assertEquals(3, count("-0"))
        val rows = StepsDatabaseHelper(app).allSteps
        assertEquals(1, rows.size)
        assertEquals(today, rows[0].date)
        assertEquals(3, rows[0].steps)
    }

    @Test
    fun accelerometerKnnCountsWalkingWindowsByWalkingTimeAndNotStillOnes() {
        prefs.edit().putString("sensorTypeAlgorithm", "1").putLong("$today-stepsMiliSecond", 60000).commit()
        val service = start(Sensor.TYPE_ACCELEROMETER)

        // A flat window classifies as still and adds nothing.
        accWindow(service, 0f)
        assertEquals(0, count())
        accWindow(service, 3f)
        // 60 s of walking at the default 95 steps a minute
        assertEquals(95, count("-1"))
        assertEquals(95, count())
    }

    @Test
    fun withoutStepDetectorTheDefaultAlgorithmFallsBackToTheAccelerometer() {
        prefs.edit().putLong("$today-stepsMiliSecond", 60000).commit()
        val service = start(Sensor.TYPE_ACCELEROMETER)
        // With no step detector, the default algorithm shows this toast and switches to the
        // accelerometer, whose steps go under -1.
        assertEquals(app.getString(R.string.strMotionSensorNotDetected), ShadowToast.getTextOfLatestToast())

        accWindow(service, 3f)
        assertEquals(95, count("-1"))
    }

    @Test
    fun biPeakCountsOneStepPerExcursionAboveTheThreshold() {
        prefs.edit().putString("sensorTypeAlgorithm", "2").commit()
        val service = start(Sensor.TYPE_ACCELEROMETER)
        // the low-pass filter needs a dozen samples to pass 10.5; staying above counts once
        repeat(30) { service.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0f, 15f, 0f)) }
        assertEquals(1, count("-2"))
        // falling below and, more than 250 ms later, crossing again is the next step
        repeat(30) { service.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 0f)) }
        // Real sleep is needed because the 250 ms gap is measured on the nanoTime timestamps.
        Thread.sleep(300)
        repeat(30) { service.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0f, 15f, 0f)) }
        assertEquals(2, count("-2"))
    }

    @Test
    fun gyroscopeKnnCountsRotatingWindowsOnly() {
        prefs.edit().putString("sensorTypeAlgorithm", "3").putLong("$today-stepsMiliSecond", 60000)
            .putLong("$today-stepsMiliSecond-3", 60000).commit()
        val service = start(Sensor.TYPE_GYROSCOPE)

        // Ten samples at rest add nothing. Ten at 1.2 about x turn the preset 60 s into 95 steps
        // under -3.
        repeat(10) { service.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 0f, 0f, 0f)) }
        assertEquals(0, count())
        repeat(10) { service.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 1.2f, 0f, 0f)) }
        assertEquals(95, count("-3"))
    }

    @Test
    fun aDeviceWithoutSensorsGetsAToastAndCountsNothing() {
        val service = start()
        assertEquals(app.getString(R.string.strSensorNoDetected), ShadowToast.getTextOfLatestToast())
        // -1 is stored as the active sensor, and later events, even from a step detector, are
        // ignored.
        assertEquals("-1", prefs.getString("ActiveSensor", null))
        service.onSensorChanged(event(Sensor.TYPE_STEP_DETECTOR, 1f, 0f, 0f))
        assertEquals(0, count())
    }

    @Test
    fun theOngoingForegroundNotificationShowsTheTotalAndIsRefreshedEveryTwoSecondsUntilTheServiceStops() {
        val service = start(Sensor.TYPE_STEP_DETECTOR)
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.getSystemService(NotificationManager::class.java)
        fun title() = shadowOf(manager).getNotification(1001).extras.getString("android.title")
        assertEquals("0 steps", title())
        // The service runs in the foreground with id 1001 and starts at 0 steps.
        assertEquals(1001, shadowOf(service).lastForegroundNotificationId)

        service.onSensorChanged(event(Sensor.TYPE_STEP_DETECTOR, 1f, 0f, 0f))
        // Two seconds of looper time cover one refresh, which picks up the new step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("1 steps", title())
        assertFalse(shadowOf(manager).getNotification(1001).extras.getString("android.text").isNullOrEmpty())

        // removeAt keeps @After from destroying the same controller twice. cancelAll then shows
        // that no refresh posts the notification again.
        services.removeAt(0).destroy()
        manager.cancelAll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertNull(shadowOf(manager).getNotification(1001))
    }

    @Test
    fun anotherStartWithAnotherAlgorithmLeavesOnlyItsSensorListening() {
        prefs.edit().putString("sensorTypeAlgorithm", "3").commit()
        val service = start(Sensor.TYPE_STEP_DETECTOR, Sensor.TYPE_GYROSCOPE)
        val sensorManager = app.getSystemService(SensorManager::class.java)
        val gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        assertTrue(shadowOf(sensorManager).hasListener(service, gyroscope))

        prefs.edit().putString("sensorTypeAlgorithm", "0").commit()
        // A second start with id 2 reads algorithm 0 on the same instance, unregisters the
        // gyroscope and registers the step detector.
        services[0].startCommand(0, 2)
        assertFalse(shadowOf(sensorManager).hasListener(service, gyroscope))
        assertTrue(shadowOf(sensorManager).hasListener(service, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)))
    }
}
