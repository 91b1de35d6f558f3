/*
 * Shows today's steps, distance, calories and walking time, plus progress toward a monthly and an
 * all-time weight-loss goal, and lets the user pick a sensor algorithm and a steps-per-minute
 * value. On view creation it sums the stored calories for this month and for all days, leaving out
 * today's row in both sums, and saves both sums in the default shared preferences. A runnable then
 * runs once a second. It reads today's step count and seconds from preferences keyed by today's
 * date, computes today's calories and adds them to those saved sums. Spinner changes write their
 * setting to the default preferences and restart StepsService. The runnable keeps posting itself
 * until onDestroyView removes it.
 */
package app.main

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.solretor.step_counter.R
import com.solretor.step_counter.StepsService
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

/**
 * Home screen with today's steps and the calorie progress toward the weight goals.
 */
class HomeFragment : Fragment() {


    /**
     * Sum of the calorie column over this month's rows except today's, set once in onCreateView
     * and saved under the month-year key.
     */
    var monthCalories = 0.0f
    /**
     * Sum of the calorie column over every row except today's. It is also the fallback when the
     * "allCalExceptToday" key is missing.
     */
    var allCalories = 0.0f

    /**
     * Holds weight, height and the goals; prefDefault below holds the per-day counts, the calorie
     * sums and the two spinner settings.
     */
    lateinit var preferences: SharedPreferences
    lateinit var prefDefault: SharedPreferences
    /**
     * Single editor for prefDefault. Every change through it is written with commit, which writes
     * synchronously.
     */
    lateinit var editorDefault: SharedPreferences.Editor

    lateinit var progressBarSteps: ProgressBar
    lateinit var progressBarHomeKg: ProgressBar
    lateinit var progressBarHomeAllKg: ProgressBar
    lateinit var progressText: TextView
    lateinit var textViewTimeCal0: TextView
    lateinit var textViewTimeCal1: TextView
    lateinit var textViewTimeCal2: TextView
    lateinit var textViewTimeCal3: TextView
    lateinit var textViewHomeKg: TextView
    lateinit var textViewHomeAllKg: TextView

    /**
     * Shows at most two decimals, rounded up by the CEILING mode set in onCreateView, so 1.231 is
     * shown as "1.24".
     */
    lateinit var decimalFormat: DecimalFormat
    lateinit var spinnerAlg: Spinner
    lateinit var spinnerAccTime: Spinner
    lateinit var db: StepsDatabaseHelper

    /**
     * Replaced from preferences in onCreateView; the starting values here only matter before that.
     */
    var goalSteps = 5000
    val defaultGoalSteps = 5000
    var weightKg = 70
    var heightCm = 170
    var goalKg = 1.0f
    var goalAllKg = 5.0f
    /**
     * Used to turn calories into kilograms lost, e.g. 3700 Cal / 7400 = 0.5 kg.
     */
    var caloriesPerKg = 7400.0f
    /**
     * Bound to the main looper so the refresh runnable updates views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Gets the references from the layout file (fragment_home.xml), sums the stored
     * calories and starts refreshing the progress views once a second.
     * */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View {
        // Get the view from fragment_home.xml
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        db = StepsDatabaseHelper(view.context)
        progressBarSteps = view.findViewById(R.id.progress_bar)
        progressText = view.findViewById(R.id.text_view_progress)
        // All three bars work in percent, 0 to 100; the refresh loop caps each value at 100.
        progressBarSteps.max = 100
        progressBarHomeKg = view.findViewById(R.id.progressBarHomeKg)
        progressBarHomeKg.max = 100
        progressBarHomeAllKg = view.findViewById(R.id.progressBarHomeAllKg)
        progressBarHomeAllKg.max = 100

        decimalFormat = DecimalFormat("#.##")
        decimalFormat.roundingMode = RoundingMode.CEILING
        textViewTimeCal0 = view.findViewById(R.id.textViewTimeCal0)
        textViewTimeCal1 = view.findViewById(R.id.textViewTimeCal1)
        textViewTimeCal2 = view.findViewById(R.id.textViewTimeCal2)
        textViewTimeCal3 = view.findViewById(R.id.textViewTimeCal3)
        textViewHomeKg = view.findViewById(R.id.textViewHomeKg)
        textViewHomeAllKg = view.findViewById(R.id.textViewHomeAllKg)
        spinnerAlg = view.findViewById(R.id.spinnerAlg)
        spinnerAccTime = view.findViewById(R.id.spinnerAccTime)

        preferences = view.context.getSharedPreferences(
            "StepCounterApp_HomePref", Context.MODE_PRIVATE)
        prefDefault = PreferenceManager.getDefaultSharedPreferences(view.context)
        preferences.edit()
        editorDefault =  prefDefault.edit()

        val calendar = KnnUtils.currentMonthYear()
        val currentDate = KnnUtils.currentDate()
        // Month-year string that the date suffix test below compares against, in the same format
        // the dates use.
        val currentMonth = KnnUtils.currentMonthYear()

        // Calories of this month's days before today
        val databaseRoutine = db.readableDatabase
        // Reads every row. On an empty table moveToFirst is false and the total stays 0.
        val cursorRoutine: Cursor =
            databaseRoutine.rawQuery("SELECT * FROM " + db.tableName, null)
        var calendarTotal1 = 0.0f
        if (cursorRoutine.moveToFirst()) {
            do {
                val calendar1 =
                    cursorRoutine.getString(cursorRoutine.getColumnIndex(db.dateColumn))
                // Only rows whose date (d/m/yyyy) ends with "/" and the current month-year count
                // toward the monthly total.
                if (calendar1.endsWith("/" + currentMonth)) {
                    // Today's row is skipped because the refresh loop adds today's live calories
                    // from preferences, so counting the row here would count today twice.
                    if (calendar1 != currentDate) {
                        val calories: String =
                            cursorRoutine.getString(cursorRoutine.getColumnIndex(db.calColumn))
                        // Calories are stored as text and parsed here; a value that is not a
                        // number throws NumberFormatException.
                        calendarTotal1 += calories.toFloat()
                    }
                }

            } while (cursorRoutine.moveToNext())
        }
        // Both cursor and database are closed before the second pass opens them again.
        cursorRoutine.close()
        databaseRoutine.close()
        monthCalories = calendarTotal1
        // The month is part of the key, so after the month changes the refresh loop finds no entry
        // under the new key and starts the new month from 0.
        editorDefault.putFloat(calendar+"-monthCalExceptToday", monthCalories)
        editorDefault.commit()


        // Calories of all days except today
        val currentDate2 = KnnUtils.currentDate()
        val databaseRoutine2 = db.readableDatabase
        val cursorRoutine2: Cursor =
            databaseRoutine2.rawQuery("SELECT * FROM " + db.tableName, null)
        var calendarTotal2 = 0.0f
        if (cursorRoutine2.moveToFirst()) {
            do {
                val tableDate =
                    cursorRoutine2.getString(cursorRoutine2.getColumnIndex(db.dateColumn))
                // Unlike the first pass there is no month test, so every date except today counts.
                if (tableDate != currentDate2) {
                    val calories : String =
                        cursorRoutine2.getString(cursorRoutine2.getColumnIndex(db.calColumn))
                    calendarTotal2 += calories.toFloat()
                }
            } while (cursorRoutine2.moveToNext())
        }
        cursorRoutine2.close()
        databaseRoutine2.close()
        allCalories = calendarTotal2
        editorDefault.putFloat( "allCalExceptToday", allCalories)
        editorDefault.commit()

        // The defaults apply until the user has saved these values.
        weightKg = preferences.getInt("weight", 70)
        heightCm = preferences.getInt("height", 170)
        goalSteps = preferences.getInt("goalStep", defaultGoalSteps)
        goalKg = preferences.getFloat("goalKg", 1.0f)
        goalAllKg = preferences.getFloat("goalAllKg", 5.0f)


        prefDefault.getBoolean(KnnUtils.currentDate()+"-isInserted", false)

        val arrayList = ArrayList<String>()
        arrayList.add(view.context.getString(R.string.motionSensor))
        arrayList.add(view.context.getString(R.string.strAccSensorAI))
        arrayList.add(view.context.getString(R.string.strSignalProcessAlg))
        arrayList.add(view.context.getString(R.string.strGyroScope))

        spinnerAlg.setPrompt(view.context.getString(R.string.strSensorType))
        // The order of the four entries matters, because the listener stores the selected position
        // as "0".."3".
        val arrayAdapter = ArrayAdapter(view.context, android.R.layout.simple_spinner_dropdown_item, arrayList)
        arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice)
        spinnerAlg.adapter = arrayAdapter

        val arrayList1 = ArrayList<String>()
        // The seven entries line up by index with the values in the two when blocks below, so
        // adding or reordering an entry means changing both mappings.
        arrayList1.add("110 (" + view.context.getString(R.string.strMoreSteps) + ')')
        arrayList1.add("105")
        arrayList1.add("100")
        arrayList1.add("95 (" + view.context.getString(R.string.strDefault) + ")")
        arrayList1.add("90")
        arrayList1.add("85")
        arrayList1.add("80  (" + view.context.getString(R.string.strSlowWalking) + ")")

        spinnerAccTime.setPrompt(
            view.context.getString(R.string.strSteps).replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            } +
                    "/1 " + view.context.getString(R.string.strMinute) + " (Alg-2,4)"
        )

        val arrayAdapter1 = ArrayAdapter(view.context, android.R.layout.simple_spinner_dropdown_item, arrayList1)
        arrayAdapter1.setDropDownViewResource(android.R.layout.select_dialog_singlechoice)
        spinnerAccTime.adapter = arrayAdapter1

        // A missing or unknown stored value selects the first algorithm.
        when (prefDefault.getString("sensorTypeAlgorithm", "0")) {
            "0" -> spinnerAlg.setSelection(0, false)
            "1" -> spinnerAlg.setSelection(1, false)
            "2" -> spinnerAlg.setSelection(2, false)
            "3" -> spinnerAlg.setSelection(3, false)
            else -> spinnerAlg.setSelection(0, false)
        }

        // Stored value to spinner index, e.g. 85 selects index 5. Any other value selects index 3,
        // the 95 default.
        when (prefDefault.getInt("AccMinute", 95)) {
            110 -> spinnerAccTime.setSelection(0, false)
            105 -> spinnerAccTime.setSelection(1, false)
            100 -> spinnerAccTime.setSelection(2, false)
            95 -> spinnerAccTime.setSelection(3, false)
            90 -> spinnerAccTime.setSelection(4, false)
            85 -> spinnerAccTime.setSelection(5, false)
            80 -> spinnerAccTime.setSelection(6, false)
            else -> spinnerAccTime.setSelection(3, false)
        }

        spinnerAlg.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // Saved as the position string, matching the when that restores the selection
                // above.
                editorDefault.putString("sensorTypeAlgorithm", position.toString())
                editorDefault.commit()
                // Restart the service so it picks up the new setting
                val intent = Intent(context, StepsService::class.java)
                // Stopping and starting again makes the service run with the new setting. If
                // startService throws, the catch retries as a foreground start on API 26 and
                // above. context!! throws if the fragment is detached.
                context!!.stopService(intent)
                try {
                    context!!.startService(intent)
                } catch (ex: Exception) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ContextCompat.startForegroundService(context!!, intent) else context!!.startService(intent)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        spinnerAccTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Reverse of the value-to-index mapping above, e.g. position 6 stores 80.
                val settingAccMin =  when (position) {
                    0 -> 110
                    1 -> 105
                    2 -> 100
                    3 -> 95
                    4 -> 90
                    5 -> 85
                    6 -> 80
                    else -> 95
                }
                editorDefault.putInt("AccMinute", settingAccMin)
                editorDefault.commit()
                // Restart the service so it picks up the new setting
                val intent = Intent(context, StepsService::class.java)
                // Same restart sequence as for the algorithm spinner, after the new value is
                // committed.
                context!!.stopService(intent)
                try {
                    context!!.startService(intent)
                } catch (ex: Exception) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ContextCompat.startForegroundService(context!!, intent) else context!!.startService(intent)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Refresh the progress views every second, until the view is destroyed
        handler.post(object : Runnable {
            override fun run() {
                val currentCal: Float
                val currentTime: Float
                var currentLength: Float
                val currentDate1 = KnnUtils.currentDate()
                // Keys carry today's date, so at the start of a new day they are missing and both
                // values read as 0.
                val steps = prefDefault.getInt(currentDate1+"-stepsCount", 0)
                val second = prefDefault.getInt(currentDate1+"-stepsSecond", 0)
                val stepsFloat = steps.toFloat()
                // Seconds to minutes, e.g. 90 s gives 1.5.
                currentTime = second / 60.0f
                currentLength = KnnUtils.estimateKm(heightCm.toFloat(), steps)
                currentCal = KnnUtils.estimateEnergy(steps, second, weightKg.toFloat(), heightCm.toFloat())

                val month1 = KnnUtils.currentMonthYear()
                // A month with no stored total yet (it began while the screen was open) starts
                // from 0.
                val monthkgProgress = prefDefault.getFloat(month1+"-monthCalExceptToday", 0f) + currentCal
                // E.g. 3000 Cal earlier this month plus 700 today gives 3700 / 7400 = 0.5 kg.
                val monthNumKgProgress = monthkgProgress / caloriesPerKg

                // Same sum over all days. The default is the value computed in onCreateView.
                val monthAllkgProgress = prefDefault.getFloat("allCalExceptToday", allCalories) + currentCal
                val monthAllNumKgProgress = monthAllkgProgress / caloriesPerKg

                // Truncated to an integer, e.g. 2500 of 5000 gives 50. Unlike the bar below, this
                // text is not capped at 100.
                val percentage = (stepsFloat / goalSteps.toFloat() * 100).toInt()
                val builder = StringBuilder()
                builder.append(steps.toString()).append(" ").append(view.context.getString(R.string.strSteps))
                builder.append("\n/$goalSteps (%$percentage)")
                progressText.text = builder.toString()

                // 7400 Cal per kg is 7.4 Cal per gram, so 74 Cal shows as 10 gram.
                val currentGram = currentCal / 7.4f

                textViewTimeCal0.text = decimalFormat.format(currentGram) + "\n" + "gram"
                textViewTimeCal1.text = decimalFormat.format(currentLength) + "\n" + "km"
                textViewTimeCal2.text = decimalFormat.format(currentCal) + "\n" + "Cal"
                textViewTimeCal3.text = decimalFormat.format(currentTime) + "\n" + view.context.getString(R.string.strMinute)
                textViewHomeKg.text = decimalFormat.format(monthNumKgProgress) + "  kg" +", "+ monthkgProgress.toInt()+" Cal"+"  (" + month1 +")"
                textViewHomeAllKg.text = decimalFormat.format(monthAllNumKgProgress) + "  kg" +", "+
                monthAllkgProgress.toInt()+" Cal"+"  (" + view.context.getString(R.string.strAllTime) +")"
                var intValue = stepsFloat / goalSteps.toFloat() * 100.0f
        
                val upFloat = 100.0f

                // Capped so the bar stays within its max, e.g. 7500 of 5000 steps gives 150, which
                // is shown as 100.
                if (intValue > upFloat) intValue = upFloat
                progressBarSteps.progress = intValue.toInt()
                // Monthly kilograms as a percent of goalKg, e.g. 0.5 kg of a 1.0 kg goal gives 50.
                var MonthIntValue = (monthNumKgProgress / goalKg * 100.0f)
                if (MonthIntValue > upFloat) MonthIntValue = upFloat
                // Same percent for the all-time kilograms against goalAllKg, e.g. 2.5 kg of 5.0
                // gives 50.
                var AllMonthIntValue = (monthAllNumKgProgress / goalAllKg * 100.0f)
                if (AllMonthIntValue > upFloat) AllMonthIntValue = upFloat
                progressBarHomeKg.progress = MonthIntValue.toInt()
                progressBarHomeAllKg.progress = AllMonthIntValue.toInt()

                // Reposts itself, so the views refresh about once a second until the callbacks are
                // removed.
                handler.postDelayed(this, 1000)

            }
        })

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes every pending post on this handler, which stops the refresh loop. Without this
        // it would keep updating the views and using the context of a view that is gone.
        handler.removeCallbacksAndMessages(null)
    }
}
