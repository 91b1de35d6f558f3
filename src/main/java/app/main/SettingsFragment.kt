/*
 * Shows a settings screen where five seek bars choose height, weight, a daily step goal and two
 * kilogram goals, and saves each choice at once to a private SharedPreferences file. onCreateView
 * reads the stored values and turns each into a seek bar offset. It then attaches listeners that
 * turn the offset back into a real value, show it and commit it through one shared editor. Changes
 * to height or weight also rerun updateIdealWeight, which derives a healthy weight range and BMI
 * from those two fields. The view also looks up the remove-ads button and starts a billing
 * connection.
 */
package app.main

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.solretor.step_counter.R
import com.android.billingclient.api.BillingClient
import java.math.RoundingMode
import java.text.DecimalFormat

class SettingsFragment : Fragment()
{
    lateinit var removeAdsButton: Button;
    lateinit var billingClient: BillingClient;

    /**
     * These live in fields, not locals, because updateIdealWeight reads them. The defaults match
     * those used when reading preferences.
     */
    private var weight = 70;
    private var height = 170;
    lateinit var seekBarHeight: SeekBar;
    lateinit var seekBarWeight: SeekBar;
    lateinit var seekBarGoalStep: SeekBar;
    lateinit var seekBarGoalKg: SeekBar;
    lateinit var seekBarGoalAllKg: SeekBar;
    private lateinit var textViewHeight: TextView;
    private lateinit var textViewWeight: TextView;
    private lateinit var textViewHeightValue: TextView;
    private lateinit var textViewWeightValue: TextView;
    private lateinit var textViewGoalStepValue: TextView;
    private lateinit var textViewGoalKgValue: TextView;
    private lateinit var textViewGoalAllKgValue: TextView;
    private lateinit var textViewIdealWeight: TextView;
    lateinit var pref: SharedPreferences;
    /**
     * GoalKgListener and updateIdealWeight both use this format. It is created in onCreateView, so
     * neither may run before then.
     */
    lateinit var decimalFormat: DecimalFormat;
    lateinit var mContext: android.content.Context;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Inflate the layout for this fragment.
        val view = inflater.inflate(R.layout.fragment_settings, container, false);
        mContext = view.context;
        pref = view.context.getSharedPreferences("StepCounterApp_HomePref", android.content.Context.MODE_PRIVATE);

        // Read data from SharedPreferences.
        weight = pref.getInt("weight", 70);
        height = pref.getInt("height", 170);
        var goalStep = pref.getInt("goalStep", 5000);
        var goalKg = pref.getFloat("goalKg", 1f);
        var goalAllKg = pref.getFloat("goalAllKg", 5f);
        // goalGramInt sets the kilogram seek bar position, while goalKg sets its label.
        // GoalKgListener writes both together so they agree.
        var goalGramInt = pref.getInt("goalGramInt", 1000);
        // Every listener below captures this one editor. Each commit writes synchronously, so
        // every change is saved immediately.
        val editor = pref.edit(); // this is to modify the SharedPreferences later.

        decimalFormat = DecimalFormat("#.#");
        // With pattern "#.#" and CEILING, values keep at most one decimal and round up. For
        // example, 53.465 shows as "53.5" and 1.0 as "1".
        decimalFormat.roundingMode = RoundingMode.CEILING;

        // Set initial SeekBar position and text.
        textViewHeight = view.findViewById(R.id.textViewHeight);
        textViewWeight = view.findViewById(R.id.textViewWeight);
        textViewHeight.text = mContext.getString(R.string.strHeight) + " (cm)";
        textViewWeight.text = mContext.getString(R.string.strWeight) + " (kg)";

        // Define TextVisews for these bottom Settings section.
        textViewHeightValue = view.findViewById(R.id.textViewHeightValue);
        textViewWeightValue = view.findViewById(R.id.textViewWeightValue);
        textViewGoalKgValue = view.findViewById(R.id.textViewPrefKgValue);
        textViewGoalAllKgValue = view.findViewById(R.id.textViewPrefAllKgValue);
        textViewGoalStepValue = view.findViewById(R.id.textViewPrefStepValue);
        textViewIdealWeight = view.findViewById(R.id.textViewIdealWeight);
        textViewHeightValue.text = height.toString();
        textViewWeightValue.text = weight.toString();
        textViewGoalStepValue.text = goalStep.toString();
        textViewGoalKgValue.text = decimalFormat.format(goalKg).toString();
        // toInt truncates the stored float, so 5.0 shows as "5".
        textViewGoalAllKgValue.text = goalAllKg.toInt().toString();

        // Define SeekView for these bottom Settings section.
        seekBarHeight = view.findViewById(R.id.seekBarHeight);
        seekBarWeight = view.findViewById(R.id.seekBarWeight);
        seekBarGoalStep = view.findViewById(R.id.seekBarPrefStep);
        seekBarGoalKg = view.findViewById(R.id.seekBarPrefKg);
        seekBarGoalAllKg = view.findViewById(R.id.seekBarPrefAllKg);
        // Each progress is an offset from the bar's minimum: height 170 gives 50, weight 70 gives
        // 50, goalStep 5000 gives (5000 - 1000) / 100 = 40, goalGramInt 1000 gives 5 and goalAllKg
        // 5 gives 4. Listeners are attached only afterwards, so these assignments trigger no
        // writes.
        seekBarHeight.progress = height - 120;
        seekBarWeight.progress = weight - 20;
        seekBarGoalStep.progress = (goalStep - 1000) / 100;
        seekBarGoalKg.progress = (goalGramInt - 500) / 100;
        seekBarGoalAllKg.progress = (goalAllKg - 1).toInt();
        // This is called only after textViewIdealWeight and decimalFormat are set, since it uses
        // both.
        updateIdealWeight(view.context);

        seekBarWeight.max = 200; // 20 - 220 kg
        seekBarWeight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener
        {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean)
            {
                textViewWeightValue.text = (progress + 20).toString();
                // weight must be updated before updateIdealWeight, which reads the field rather
                // than the progress.
                weight = progress + 20;
                editor.putInt("weight", weight);
                editor.commit(); // Write settings to SharedPreferences.
                updateIdealWeight(view.context);
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        });

        seekBarHeight.max = 100; //220 cm
        seekBarHeight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener
        {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean)
            {
                textViewHeightValue.text = (progress + 120).toString();
                editor.putInt("height", progress + 120);
                editor.commit(); // Write settings to SharedPreferences.
                // This is assigned before recomputing so the range uses the new height. For
                // example, progress 50 gives 170 cm.
                height = progress + 120;
                updateIdealWeight(view.context);

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) { }
            override fun onStopTrackingTouch(seekBar: SeekBar) { }
        });

        seekBarGoalAllKg.max = 14; // from 1kg - 15 kg
        seekBarGoalAllKg.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener
        {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean)
            {
                // Progress 0 to 14 maps to 1 to 15 kg, stored as a float to match how it is read
                // back.
                textViewGoalAllKgValue.text = (progress + 1).toString();
                editor.putFloat("goalAllKg", (progress + 1).toFloat());
                editor.commit(); // Write settings to SharedPreferences.
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) { }
            override fun onStopTrackingTouch(seekBar: SeekBar) { }
        });

        val goalStepMin = 1000; // min
        val goalStepMax = 15000; // max
        val goalStepStep = 100;
        // (15000 - 1000) / 100 = 140 positions. GoalStepListener maps progress p back to p * 100 +
        // 1000.
        seekBarGoalStep.max = (goalStepMax - goalStepMin) / goalStepStep;
        seekBarGoalStep.setOnSeekBarChangeListener(GoalStepListener(goalStepMin, goalStepStep, this, editor));

        val goalKgMin = 500; // min
        val goalKgMax = 4000; // max
        val goalKgStep = 100;
        // (4000 - 500) / 100 = 35 positions, which covers 0.5 kg to 4.0 kg in 0.1 kg steps.
        seekBarGoalKg.max = (goalKgMax - goalKgMin) / goalKgStep;
        seekBarGoalKg.setOnSeekBarChangeListener(GoalKgListener(goalKgMin, goalKgStep, this, editor));

        removeAdsButton = view.findViewById(R.id.btnRemoveAds);
        val purchaseListener = PurchaseListener(this)
        billingClient = com.android.billingclient.api.BillingClientImpl(view.context as Activity, purchaseListener)
        billingClient.startConnection(BillingSetupListener(this))

        return view;
    }

    /**
     * Converts step-goal progress to a step count, shows it through the fragment's label and
     * stores it under "goalStep". For example, progress 40 stores 5000.
     */
    private class GoalStepListener(private val min: Int, private val step: Int, private val fragment: SettingsFragment, private val editor: SharedPreferences.Editor):
            SeekBar.OnSeekBarChangeListener
    {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            val goalStep = progress * step + min;
            fragment.textViewGoalStepValue.text = goalStep.toString();
            editor.putInt("goalStep", goalStep);
            editor.commit();
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) { }
        override fun onStopTrackingTouch(seekBar: SeekBar) { }
    }

    /**
     * Stores the same choice twice: as whole grams under "goalGramInt", which restores the bar
     * position, and as kilograms under "goalKg", which fills the label on the next load.
     */
    private class GoalKgListener(private val min: Int, private val step: Int, private val fragment: SettingsFragment, private val editor: SharedPreferences.Editor):
            SeekBar.OnSeekBarChangeListener
    {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean)
        {
            val goalKgValue = progress * step + min;
            // Dividing by 1000f keeps the fraction, whereas integer division would turn 1500 into
            // 1.
            val goalKg = goalKgValue / 1000f; // example 1500 -> 1.5kg
            val strFormat = fragment.decimalFormat.format(goalKg).toString(); // Use decimal format with only 1 digit after point.
            fragment.textViewGoalKgValue.text = strFormat;
            editor.putInt("goalGramInt", goalKgValue);
            editor.commit();
            editor.putFloat("goalKg", goalKg.toFloat());
            editor.commit();
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) { }
        override fun onStopTrackingTouch(seekBar: SeekBar) { }
    }

    /**
     * Rebuilds the ideal-weight line from the weight and height fields, so callers must update
     * those fields first.
     */
    fun updateIdealWeight(context: android.content.Context)
    {
        // bmi = weight/height^2 e.g. 80kg  1.7meter ==> 27.68
        val bmi = Math.round(weight / ((height / 100f) * (height / 100f)) * 100) / 100f;

        // Calculate minWeight. From the BMI formula, weight = BMI * height^2. For BMI min = 18.5 and BMI max = 25.
        var minWeight = (18.50f * height * height) / 10000f; // kg
        var maxWeight = (25f * height * height) / 10000f; // kg

        textViewIdealWeight.text = (context.getString(R.string.strIdealWeight) + ": " + decimalFormat.format(minWeight).toString()
                + " - " + decimalFormat.format(maxWeight).toString() + " kg"
                + "  BMI: " + decimalFormat.format(bmi).toString());
    }

    companion object
    {
        public const val NONE = 0;
    }
}
