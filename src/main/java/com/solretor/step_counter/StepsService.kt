/*
 * Counts steps in a foreground service from one of four sensor algorithms and keeps daily totals
 * in default SharedPreferences and a SQLite table. initSensors reads the "sensorTypeAlgorithm"
 * preference, falls back to another sensor if needed, records the choice as "ActiveSensor" and
 * registers only that sensor's listener. onSensorChanged sends each event to the step detector,
 * accelerometer KNN, bi-peak amplitude or gyroscope KNN branch. Each of these calls saveSteps with
 * its algorithm number, which updates per-day preference keys and then inserts or updates today's
 * database row. A main-thread Runnable re-reads those keys every 2 seconds to refresh the ongoing
 * notification.
 */
package com.solretor.step_counter

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager

import app.main.KnnUtils
import app.main.StepsDatabaseHelper
import app.main.VectorMagnitude

import kotlin.math.sqrt

/**
 * Acts as its own SensorEventListener, so every registered sensor reports to the single
 * onSensorChanged below, and all state lives in this one instance.
 */
@Suppress("DEPRECATION")
class StepsService : Service(), SensorEventListener {

    init {
        Log.i("EXIT", "here I am!")
    }

    /**
     * Default preferences hold all per-day counters, the "sensorTypeAlgorithm" choice,
     * "ActiveSensor", "AccMinute" and "serviceUpdateData"; the Home file only supplies weight and
     * height.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var sharedPreferencesHome: SharedPreferences
    private lateinit var prefsEditor: SharedPreferences.Editor
    /**
     * Replaced on every initSensors call, which closes the previous helper first; onDestroy closes
     * the current one.
     */
    private lateinit var stepsDbHelper: StepsDatabaseHelper

    // ===== ACC KNN Variable ===========
    private lateinit var accComponents: Array<FloatArray>
    /**
     * Training feature rows compared by KnnUtils.classify against each window's projected
     * features; loaded only when the accelerometer KNN path is chosen.
     */
    private lateinit var accTrainData: Array<FloatArray>
    private var accLabels = ArrayList<Int>()
    private val accWindow = ArrayList<Float>()
    /**
     * Counts floats, not samples: each event adds four values (x, y, z, magnitude), so a full
     * window is 35 readings.
     */
    private val accWindowSize = 140
    private val accComponentCount = 25
    /**
     * The sizes passed to loadMatrix match their use in onSensorChanged: 25 component vectors of
     * window length 140, and 2563 training rows of 25 features.
     */
    private val accTrainRows = 2563
    private val kNearest = 1
    private val distanceMethod = 1
    /**
     * Passed to registerListener as a sampling period in microseconds, so 20000 asks for about 50
     * readings a second; the system treats it as a hint.
     */
    private val motionSamplingDelay = 20000
    /**
     * Steps per minute of walking time that saveSteps uses to turn KNN seconds into steps;
     * reloaded from "AccMinute" on each initSensors.
     */
    private var accMinute = 95
    // ===== ACC KNN end =========

    // Amplitude Variable
    private var lowPassValues: FloatArray? = floatArrayOf(0f, 0f, 0f)
    /**
     * peakCandidate and lastPeak flip between 0 and currentPeak, which stays 1 in the code shown,
     * to mark whether the signal is already inside a counted peak.
     */
    private var peakCandidate = 0
    private var currentPeak = 1
    private var lastPeak = 0
    private var lastPeakTime = 0L

    // ===== Gyr KNN Variable ===========
    private lateinit var gyrComponents: Array<FloatArray>
    private lateinit var gyrTrainData: Array<FloatArray>
    private var gyrLabels = ArrayList<Int>()
    private val gyrWindow = ArrayList<Float>()
    /**
     * Ten gyroscope readings of four floats each; these values are not divided by 20 as the
     * accelerometer ones are.
     */
    private val gyrWindowSize = 40
    private val gyrComponentCount = 16
    private val gyrTrainRows = 3000
    /**
     * About 16.7 readings a second at 60000 microseconds, so a 10-reading window spans roughly 0.6
     * s.
     */
    private val gyrSamplingDelay = 60000
    // ===== Gyr KNN end =========

    private lateinit var sensorManager: SensorManager
    private var stepDetectorSensor: Sensor? = null
    private var accelerometerSensor: Sensor? = null
    private var gyrSensor: Sensor? = null
    private lateinit var notificationBuilder: NotificationCompat.Builder
    /**
     * Bound to the main looper, so the notification Runnable runs on the UI thread and
     * removeCallbacksAndMessages(null) in onDestroy stops it.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Times of the two most recent step events, used to measure walking time
    private var previousEventTime: Long = 0
    private var lastEventTime: Long = 0

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        initSensors()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared flag lets the next onStartCommand post a fresh refresh loop.
        isServiceRunning = false
        handler.removeCallbacksAndMessages(null)
        stepsDbHelper.close()
        sensorManager.unregisterListener(this)
        if (stepDetectorSensor != null) {
            sensorManager.unregisterListener(this, stepDetectorSensor)
        }
        if (accelerometerSensor != null) {
            sensorManager.unregisterListener(this, accelerometerSensor)
        }
        if (gyrSensor != null) {
            sensorManager.unregisterListener(this, gyrSensor)
        }
    }


    /**
     * Can run many times per service instance; each call re-reads the sensor preference through
     * initSensors, so changing the algorithm takes effect on the next start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Refresh the step notification every 2 seconds
        if (!isServiceRunning) {
            // The companion flag keeps a second start from posting another copy of the 2-second
            // loop while one is already queued.
            isServiceRunning = true
            handler.post(object : Runnable {
                override fun run() {
                    val today = KnnUtils.currentDate()
                    // The keys are written by saveSteps, and the date prefix makes the counts
                    // restart each day because a new date has no keys yet.
                    val totalSteps = sharedPreferences.getInt("$today-stepsCount", 0)
                    val stepsCountAlgoStepDetector = sharedPreferences.getInt("$today-stepsCount-0", 0)
                    // The "-1" key is written by saveSteps(1) from the accelerometer KNN branch,
                    // and "-2" by the bi-peak branch, so Alg-2 here shows accelerometer KNN steps.
                    val stepsCountAlgoBiPeak = sharedPreferences.getInt("$today-stepsCount-1", 0)
                    val stepsCountAlgoKnn = sharedPreferences.getInt("$today-stepsCount-2", 0)
                    val stepsCountAlgoKnnGyr = sharedPreferences.getInt("$today-stepsCount-3", 0)
                    val stepsSummary = "$totalSteps ${getString(R.string.strSteps)}"
                    val stepsByAlgorithm = "Alg-1: $stepsCountAlgoStepDetector + " +
                            "Alg-2: $stepsCountAlgoBiPeak + Alg-3: $stepsCountAlgoKnn + " +
                            "Alg-4: $stepsCountAlgoKnnGyr ${getString(R.string.strSteps)}"
                    notificationBuilder.setContentTitle(stepsSummary)
                    notificationBuilder.setContentText(stepsByAlgorithm)
                    val notificationManager = NotificationManagerCompat.from(applicationContext)
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
                    // Reposts itself, which forms the loop; only removeCallbacksAndMessages in
                    // onDestroy ends it.
                    handler.postDelayed(this, 2000)
                }
            })
        }

        // Must run before startForeground because it builds notificationBuilder; the queued
        // Runnable also reads the builder, but only after this method returns.
        initSensors()
        // The ongoing notification makes this a foreground service, which counts on in the
        // background.
        startForeground(NOTIFICATION_ID, notificationBuilder.build())
        // Asks the system to recreate the service after it is killed, then calling onStartCommand
        // with a null intent, which the nullable parameter allows.
        return START_STICKY
    }

    /**
     * stepsCounter selects the algorithm: 0 step detector, 1 accelerometer KNN, 2 bi-peak, 3
     * gyroscope KNN; other values only update the global timer and database row. Event-driven
     * algorithms add one step per call, while the KNN ones recompute their count from walking
     * time.
     */
    private fun saveSteps(stepsCounter: Int) {
        var startTimeReference = 0
        // Uses the gap between the two previous calls, not this one; the timestamps are shared by
        // all algorithms. Example: earlier calls at 10000 and 11200 ms give 1200, which is added;
        // a gap of 2000 ms or more adds 0. The first call sees 0 minus 0 and adds nothing.
        val timeInterval = lastEventTime - previousEventTime

        if (timeInterval < 2000) {
            startTimeReference = timeInterval.toInt()
        } else {
            startTimeReference = 0
        }

        // Shifts the timestamps only after the interval is taken, so the current call's time
        // enters the next call's interval.
        previousEventTime = lastEventTime
        lastEventTime = System.currentTimeMillis()

        val today = KnnUtils.currentDate()
        var totalSteps = sharedPreferences.getInt("$today-stepsCount", 0)

        // ************************ Service global timer ****************************************
        val editorService = sharedPreferences.edit()
        // Walking time for the whole day in milliseconds, summed over all algorithms; the
        // per-algorithm times below are capped at this value.
        var stepsDayMiliSecond = sharedPreferences.getLong("$today-stepsMiliSecond", 0)
        stepsDayMiliSecond += startTimeReference
        editorService.putLong("$today-stepsMiliSecond", stepsDayMiliSecond).commit()
        // Truncates to whole seconds: 61500 ms stores 61.
        val stepsCountSecondGlobal = (stepsDayMiliSecond / 1000).toInt()
        editorService.putInt("$today-stepsSecond", stepsCountSecondGlobal).commit()
        // **************************************End*****************************************************

        // **********************************Algo 1: Step detector sensor timer *****************************
        var stepsCount0 : Int = sharedPreferences.getInt("$today-stepsCount-0", 0)
        var stepsMiliSecond0 = sharedPreferences.getLong("$today-stepsMiliSecond-0", 0L)
        // The step detector reports one event per step, so each call adds exactly one to its own
        // count and to the daily total.
        if (stepsCounter == 0) {
            stepsMiliSecond0 += startTimeReference
            if (stepsMiliSecond0 > stepsDayMiliSecond) {
                stepsMiliSecond0 = stepsDayMiliSecond
            }
            editorService.putLong("$today-stepsMiliSecond-0", stepsMiliSecond0).apply()

            stepsCount0++
            editorService.putInt("$today-stepsCount-0", stepsCount0).apply()
            totalSteps++
            editorService.putInt("$today-stepsCount", totalSteps).commit()
        }
        // ************************************************End****************************************************

        // **********************************Bi-peak amplitude algorithm timer *****************************
        var stepsCount2 : Int = sharedPreferences.getInt("$today-stepsCount-2", 0)
        var stepsMiliSecond2 = sharedPreferences.getLong("$today-stepsMiliSecond-2", 0L)
        // Here the cap to the day total is applied before this call's interval is added, whereas
        // the step detector branch caps after adding.
        if (stepsCounter == 2) {
            if (stepsMiliSecond2 > stepsDayMiliSecond) {
                stepsMiliSecond2 = stepsDayMiliSecond
            }

            stepsMiliSecond2 += startTimeReference
            editorService.putLong("$today-stepsMiliSecond-2", stepsMiliSecond2).apply()
            stepsCount2++
            editorService.putInt("$today-stepsCount-2", stepsCount2).apply()
            totalSteps++
            editorService.putInt("$today-stepsCount", totalSteps).commit()
        }
        // ************************************************End****************************************************

        // **********************************Accelerometer KNN algorithm: remaining walking time *****************************
        val stepsCount3 : Int = sharedPreferences.getInt("$today-stepsCount-3", 0)
        var stepsMiliSecond3 = sharedPreferences.getLong("$today-stepsMiliSecond-3", 0L)
        val stepsCount1 : Int = sharedPreferences.getInt("$today-stepsCount-1", 0)
        // This count is overwritten, not incremented: it is derived from the walking time not
        // credited to the step detector, bi-peak or gyroscope timers.
        if (stepsCounter == 1) {
            // Clamped to zero because the other timers can together exceed the day total.
            var extraTime = stepsDayMiliSecond - stepsMiliSecond0 - stepsMiliSecond2 - stepsMiliSecond3

            if (extraTime < 0) {
                extraTime = 0
            }
            val paramHours = accMinute / 60.0f
            // The Long division truncates before toFloat, so Math.round changes nothing: 30999 ms
            // becomes 30 seconds.
            val time = Math.round((extraTime / 1000).toFloat()).toFloat()

            // With accMinute 95 the factor is 95/60, so 60 seconds of leftover time gives 95
            // steps.
            var stepsCnt = Math.round(time * paramHours)
            if (stepsCnt < 0) {
                stepsCnt = 0
            }
            editorService.putInt("$today-stepsCount-1", stepsCnt).apply()
            // Rebuilds the total as the sum of the four per-algorithm counts rather than
            // incrementing it, so it stays consistent with the overwritten KNN count.
            totalSteps = stepsCnt + stepsCount0 + stepsCount2 + stepsCount3
            editorService.putInt("$today-stepsCount", totalSteps).commit()
        }
        // ************************************************End****************************************************

        // **********************************Gyroscope KNN algorithm timer *****************************
        if (stepsCounter == 3) {
            if (stepsMiliSecond3 > stepsDayMiliSecond) {
                stepsMiliSecond3 = stepsDayMiliSecond
            }
            // Stores the capped time plus this call's interval, while the step count below is
            // computed from the capped value read before that addition.
            editorService.putLong("$today-stepsMiliSecond-3", stepsMiliSecond3 + startTimeReference).apply()
            // Example: 120000 ms gives 120 seconds, and with accMinute 95 that is 190 steps, again
            // replacing the stored count.
            val secondInUserGyr = Math.round((stepsMiliSecond3 / 1000).toFloat())
            val paramHours = accMinute / 60.0f

            var stepsCountGyr = Math.round(secondInUserGyr * paramHours)
            if (stepsCountGyr < 0) {
                stepsCountGyr = 0
            }
            editorService.putInt("$today-stepsCount-3", stepsCountGyr).apply()
            totalSteps = stepsCountGyr + stepsCount1 + stepsCount0 + stepsCount2
            editorService.putInt("$today-stepsCount", totalSteps).commit()
        }
        // ************************************************End****************************************************

        // ************************************** Commit Steps ****************************************

        val weight = sharedPreferencesHome.getInt("weight", 70).toFloat()
        // Defaults of 70 and 170 apply until the Home preferences hold user values; they feed the
        // KnnUtils energy and distance estimates.
        val height = sharedPreferencesHome.getInt("height", 170).toFloat()
        // Walking minutes as a float from whole seconds: 90 seconds stores 1.5.
        val minutes = stepsCountSecondGlobal / 60.0f
        val kiloCal = KnnUtils.estimateEnergy(totalSteps, stepsCountSecondGlobal, weight, height)
        val kiloMeter = KnnUtils.estimateKm(height, totalSteps)

        // Check whether today's row was already inserted
        val isInserted = sharedPreferences.getBoolean("$today-isInserted", false)

        // First steps of the day: insert a new row
        if (totalSteps >= 1 && !isInserted) {
            // The insert runs once per date, guarded by the "isInserted" flag; later calls update
            // the same row by its date column.
            val db: SQLiteDatabase = stepsDbHelper.writableDatabase
            val values = ContentValues().apply {
                put(stepsDbHelper.dateColumn, today)
                put(stepsDbHelper.stepColumn, totalSteps)
                put(stepsDbHelper.kmColumn, kiloMeter)
                put(stepsDbHelper.calColumn, kiloCal)
                put(stepsDbHelper.minColumn, minutes)
            }
            db.insert(stepsDbHelper.tableName, null, values)

            // This flag is committed after the insert call; if the insert does not happen, the
            // flag is still set and later calls fall through to update.
            editorService.putBoolean("$today-isInserted", true)
            editorService.commit()
        }
        // Otherwise update today's row
        else if (totalSteps >= 1) {
            val values = ContentValues().apply {
                put(stepsDbHelper.stepColumn, totalSteps)
                put(stepsDbHelper.kmColumn, kiloMeter)
                put(stepsDbHelper.calColumn, kiloCal)
                put(stepsDbHelper.minColumn, minutes)
            }
            // Bound as a parameter, so the date string is never spliced into the SQL text.
            val selection = "${stepsDbHelper.dateColumn}=?"
            val selectionArgs = arrayOf(today)

            stepsDbHelper.writableDatabase.update(stepsDbHelper.tableName, values, selection, selectionArgs)
        }
    }

    /**
     * Rebuilds the database helper, notification builder, preference handles and sensor
     * registration each time it runs, so it can be called from both onCreate and onStartCommand.
     * ActiveSensor may differ from sensorTypeAlgorithm when the requested sensor is missing.
     */
    private fun initSensors() {
        // Closing before replacement keeps each call from leaving an open helper behind.
        if (this::stepsDbHelper.isInitialized) stepsDbHelper.close()
        stepsDbHelper = StepsDatabaseHelper(applicationContext)

        val intent = Intent(this, MainActivity::class.java)
        val pendingIntent: PendingIntent
        val updateCurrent: Int

        // Android 12 and later require every PendingIntent to declare its mutability, so
        // FLAG_IMMUTABLE is added only there.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            updateCurrent = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            PendingIntent.getActivity(this, 0, intent, updateCurrent)
        } else {
            updateCurrent = PendingIntent.FLAG_UPDATE_CURRENT
            PendingIntent.getActivity(this, 0, intent, updateCurrent)
        }

        // setOngoing keeps the notification from being swiped away, and setSilent with disabled
        // vibration keeps the 2-second refreshes quiet.
        notificationBuilder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.step_noti_icon)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setColor(0xFF86CEFA.toInt()).setShowWhen(false)
            .setSilent(true)
            .setOngoing(true)
            .setContentIntent(pendingIntent)

        // Notification channels exist only from Android 8; creating one that already exists with
        // the same ID does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel =
                NotificationChannel(
                    CHANNEL_ID,
                    "Channel Name Pedometer",
                    importance
                ).apply {
                    description = "Channel Description Pedometer"
                    enableVibration(false)
                }
            val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        sharedPreferencesHome = getSharedPreferences("StepCounterApp_HomePref", Context.MODE_PRIVATE)
        prefsEditor = sharedPreferences.edit()

        // Get the sensor manager and the available sensors
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // The "0" default means step detector first; ActiveSensor then records the sensor actually
        // used.
        val sensorType = sharedPreferences.getString("sensorTypeAlgorithm", "0")
        stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        gyrSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        accMinute = sharedPreferences.getInt("AccMinute", 95)
        // With "0", ActiveSensor becomes "0" if the step detector exists, otherwise "1"
        // (accelerometer KNN) if an accelerometer exists; with neither, it keeps its previous
        // value unless the final check writes "-1".
        if (sensorType == "0") {
            if (stepDetectorSensor != null) {
                prefsEditor.putString("ActiveSensor", "0").apply()
            } else {
                if (accelerometerSensor != null) {
                    prefsEditor.putString("ActiveSensor", "1").apply()
                    Toast.makeText(
                        this,
                        getString(R.string.strMotionSensorNotDetected),
                        Toast.LENGTH_LONG
                    ).show()

                    // The accelerometer KNN tables are loaded here too because this fallback
                    // routes events to the KNN branch, which reads them without a check.
                    accComponents = KnnUtils.loadMatrix(applicationContext, "comp.txt", accComponentCount, accWindowSize)
                    accTrainData = KnnUtils.loadMatrix(applicationContext, "train.txt", accTrainRows, accComponentCount)
                    accLabels = KnnUtils.loadLabels(applicationContext, "labels.txt") as ArrayList<Int>
                }
            }
        }

        // "2" (bi-peak) needs no training files, so only "1" loads them; without an accelerometer
        // both fall back to the step detector.
        if (sensorType == "1" || sensorType == "2") {
            if (accelerometerSensor != null) {
                prefsEditor.putString("ActiveSensor", "$sensorType").apply()

                if (sensorType == "1") {
                    accComponents = KnnUtils.loadMatrix(applicationContext, "comp.txt", accComponentCount, accWindowSize)
                    accTrainData = KnnUtils.loadMatrix(applicationContext, "train.txt", accTrainRows, accComponentCount)
                    accLabels = KnnUtils.loadLabels(applicationContext, "labels.txt") as ArrayList<Int>
                }
            } else {
                if (stepDetectorSensor != null) {
                    prefsEditor.putString("ActiveSensor", "0").apply()
                    Toast.makeText(
                        this,
                        getString(R.string.strAccSensorNotDetected),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // If no gyroscope exists, ActiveSensor is left as it was, so whatever it held before
        // decides which listener is registered.
        if (sensorType == "3") {
            if (gyrSensor != null) {
                prefsEditor.putString("ActiveSensor", "3").apply()

                gyrComponents =
                    KnnUtils.loadMatrix(applicationContext, "compGyr.txt", gyrComponentCount, gyrWindowSize)
                gyrTrainData = KnnUtils.loadMatrix(applicationContext, "trainGyr.txt", gyrTrainRows, gyrComponentCount)
                gyrLabels = KnnUtils.loadLabels(applicationContext, "labelsGyr.txt") as ArrayList<Int>
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.strGyroScopeNoDetect),
                    Toast.LENGTH_LONG
                ).show()

            }
        }

        // Overrides any earlier choice; "-1" makes onSensorChanged ignore events, and no listener
        // matches it.
        if (stepDetectorSensor == null && accelerometerSensor == null && gyrSensor == null) {
            Toast.makeText(
                applicationContext, getString(R.string.strSensorNoDetected),
                Toast.LENGTH_LONG
            ).show()
            prefsEditor.putString("ActiveSensor", "-1").apply()
        }

        // Read back after the branches above have applied their writes to the same preferences
        // instance, so it reflects this call's choice.
        val sensorNameService = sharedPreferences.getString("ActiveSensor", "0")
        // The listeners of the previous start go first, so only the chosen algorithm's sensor
        // counts.
        sensorManager.unregisterListener(this)
        // SENSOR_DELAY_NORMAL suffices here because the step detector delivers finished steps
        // rather than raw samples.
        if (stepDetectorSensor != null && sensorNameService == "0") {
            sensorManager.registerListener(this, stepDetectorSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        // Register the accelerometer for the KNN and amplitude algorithms
        if (accelerometerSensor != null && (sensorNameService == "1" || sensorNameService == "2")) {
            // Registered for both "1" and "2"; onSensorChanged picks the KNN or bi-peak branch for
            // each event.
            sensorManager.registerListener(this, accelerometerSensor, motionSamplingDelay)
        }

        if (gyrSensor != null && sensorNameService == "3") {
            sensorManager.registerListener(this, gyrSensor, gyrSamplingDelay)
        }

    }

    // Low-pass filter that smooths the accelerometer values in place
    private fun lowPassFilter(input: FloatArray?, output: FloatArray?): FloatArray? {
        // Both arrays must have the same length; output is changed in place and returned so the
        // caller can reassign it.
        if (input == null || output == null) return null
        for (i in input.indices) {
            // Exponential smoothing with factor 0.1: from 0 with a steady input of 10, output goes
            // 1.0, 1.9, 2.71, approaching 10.
            output[i] = output[i] + 0.1f * (input[i] - output[i])
        }
        return output
    }

    /**
     * Preferences are read on every event, so a changed "serviceUpdateData" flag pauses or resumes
     * saving without re-registering sensors.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val sensorName = sharedPreferences.getString("ActiveSensor", "0")
        // When the requested algorithm is "0", the fallback stored in ActiveSensor decides which
        // accelerometer branch runs.
        val algorithmType = sharedPreferences.getString("sensorTypeAlgorithm", "0").let { if (it == "0") sensorName else it }
        if (sensorName == "-1") return // no usable sensor


        // This branch checks ActiveSensor, while the accelerometer branches below are chosen by
        // sensorTypeAlgorithm (by ActiveSensor when it is "0", the step detector's fallback) and
        // the gyroscope branch checks neither. Only which listeners were registered limits them.
        if (sensorName == "0" && event.sensor.type == Sensor.TYPE_STEP_DETECTOR) {

            // A false "serviceUpdateData" drops the event without counting it; it defaults to
            // true.
            val isUpdate = sharedPreferences.getBoolean("serviceUpdateData", true)
            if (isUpdate) {
                saveSteps(0)
            }

        }

        // Accelerometer algorithms
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {

            // KNN on accelerometer windows
            if (algorithmType == "1") {
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]

                // The magnitude is added as a fourth channel, so the KNN features see overall
                // movement as well as direction.
                val totalAcc = sqrt(x * x + y * y + z * z)

                // Manual normalization (divide by 20)
                accWindow.add(x / 20f)
                accWindow.add(y / 20f)
                accWindow.add(z / 20f)
                accWindow.add(totalAcc / 20f)

                // Windows do not overlap: after 35 readings the window is classified and cleared,
                // so each window can add at most one saveSteps(1) call.
                if (accWindow.size >= accWindowSize) {

                    val features = FloatArray(accComponentCount)

                    for (i in 0 until accComponentCount) {
                        // Each feature is the projection of the 140-value window onto one
                        // component vector, giving 25 numbers to compare with accTrainData.
                        features[i] = KnnUtils.dotProduct(accWindow, accComponents[i], accWindowSize)
                    }
                    // Only class 1 leads to saveSteps; that call adds this window's share of
                    // walking time, not a single step.
                    val predictedClass = KnnUtils.classify(accTrainData, accLabels, features, distanceMethod, kNearest)

                    if (predictedClass == 1) {
                        val isUpdate = sharedPreferences.getBoolean("serviceUpdateData", true)
                        if (isUpdate) {
                            saveSteps(1)
                        }
                    }
                    accWindow.clear()
                }

            }
            // Start Bi-Peak Algo
            else if (algorithmType == "2") {
                // The filtered values are kept between events, so each magnitude reflects recent
                // readings and not just this one.
                lowPassValues = lowPassFilter(event.values, lowPassValues)!!
                val vectorMagnitude = VectorMagnitude(lowPassValues!!)
                // Compared against 10.5: above starts or continues a peak, below ends it, and
                // exactly 10.5 changes nothing.
                val amplitude = vectorMagnitude.magnitude
                if (amplitude > 10.5) {
                    peakCandidate = currentPeak
                    // Only the first sample of a peak gets here; once a peak is counted, lastPeak
                    // equals the candidate and later samples of it are skipped.
                    if (lastPeak != peakCandidate) {
                        val currentPeakMillis = System.currentTimeMillis()
                        val delta = currentPeakMillis - lastPeakTime
                        // Example: a peak counted at 1000 ms, then a rise at 1200 ms gives 200,
                        // not counted but moving lastPeakTime to 1200; a rise at 1500 ms gives 300
                        // and counts. Since lastPeak stays 0 after a rejected peak, every high
                        // sample keeps pushing lastPeakTime forward.
                        if (delta <= 250) {
                            lastPeakTime = System.currentTimeMillis()
                        } else {
                            lastPeakTime = currentPeakMillis
                            val isUpdate = sharedPreferences.getBoolean("serviceUpdateData", true)
                            if (isUpdate) {
                                saveSteps(2)
                            }
                            lastPeak = peakCandidate
                        }
                    } else {
                        lastPeak = peakCandidate
                    }
                } else if (amplitude < 10.5) {
                    // Dropping below the threshold re-arms detection so the next rise can count as
                    // a new step.
                    peakCandidate = 0
                    lastPeak = 0
                }
            }// Bi-Peak Algo
        }

        //START Gyr:
        if (event.sensor.type == Sensor.TYPE_GYROSCOPE) {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]
            // Angular speed magnitude, used as the fourth channel just as in the accelerometer
            // window.
            val totalGyr = sqrt(x * x + y * y + z * z)
            gyrWindow.add(x)
            gyrWindow.add(y)
            gyrWindow.add(z)
            gyrWindow.add(totalGyr)
            // After 10 readings the window is projected onto 16 components and then cleared, so
            // windows do not overlap.
            if (gyrWindow.size >= gyrWindowSize) {
                val features = FloatArray(gyrComponentCount)
                for (i in 0 until gyrComponentCount) {
                    features[i] = KnnUtils.dotProduct(gyrWindow, gyrComponents[i], gyrWindowSize)
                }
                val predictedClass = KnnUtils.classify(gyrTrainData, gyrLabels, features, distanceMethod, kNearest)
                // Both classes 1 and 2 count as walking here, unlike the accelerometer classifier
                // where only class 1 does.
                if (predictedClass == 1 || predictedClass == 2) {
                    val isUpdate = sharedPreferences.getBoolean("serviceUpdateData",true)
                    if (isUpdate) {
                        saveSteps(3)
                    }
                }
                // Cleared whether or not a step was saved, so the next window starts from fresh
                // readings.
                gyrWindow.clear()
            }
        }
        //ENDGyr:
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    companion object {
        @JvmField
        var isServiceRunning = false
        /**
         * Used both when creating the channel and when building notifications; the same
         * NOTIFICATION_ID makes each refresh replace the foreground notification rather than add a
         * new one.
         */
        private const val CHANNEL_ID = "channel_not_pedometer_id"
        private const val NOTIFICATION_ID = 1001
    }
}
