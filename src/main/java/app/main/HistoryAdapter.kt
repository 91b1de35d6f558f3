/*
 * Shows each StepRecord as one history row: date, a gram figure derived from calories, steps,
 * distance, calories and minutes, each written into its own TextView with a unit appended.
 */
package app.main

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.solretor.step_counter.R
import java.math.RoundingMode
import java.text.DecimalFormat

class HistoryAdapter(
    private val activity: Activity,
    private val stepRecords: List<StepRecord>
) : ArrayAdapter<StepRecord>(activity, R.layout.custom_historylist, stepRecords) {

    lateinit var decimalFormat: DecimalFormat

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater: LayoutInflater = activity.layoutInflater
        // Each call inflates a new row. With a null root there is nothing to attach to, so the row
        // comes back on its own for the list to place.
        val rowView = inflater.inflate(R.layout.custom_historylist, null, true)

        // "#.#" keeps at most one decimal and CEILING rounds up. For example, 2.31 km shows "2.4"
        // and 3.0 shows "3".
        decimalFormat = DecimalFormat("#.#")
        decimalFormat.roundingMode = RoundingMode.CEILING

        val txtDate = rowView.findViewById<TextView>(R.id.textViewHistory1)
        val txtWeight = rowView.findViewById<TextView>(R.id.textViewHistory2)
        val txtSteps = rowView.findViewById<TextView>(R.id.textViewHistory3)
        val txtKm = rowView.findViewById<TextView>(R.id.textViewHistory4)
        val txtCals = rowView.findViewById<TextView>(R.id.textViewHistory5)
        val txtTime = rowView.findViewById<TextView>(R.id.textViewHistory6)

        txtDate.text = stepRecords[position].date
        // Calories are divided by 7.4 and then truncated, not rounded. For example, 100 Cal gives
        // 13.51, which is shown as "13 gram".
        txtWeight.text =
            "${(stepRecords[position].calories / 7.4f).toInt()} gram"
        txtSteps.text =
            stepRecords[position].steps.toString() + " " + rowView.context.getString(R.string.strSteps)
        txtKm.text = "${decimalFormat.format(stepRecords[position].km)} km"
        txtCals.text = "${decimalFormat.format(stepRecords[position].calories)} Cal"
        txtTime.text =
            decimalFormat.format(stepRecords[position].minutes) + " " + rowView.context.getString(
                R.string.strMinute
            )

        return rowView
    }
}
