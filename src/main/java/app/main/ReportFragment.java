/*
 * Shows a monthly bar chart of stored step records, with one spinner for the measure and one for
 * the month. onCreateView binds the views, loads every record from StepsDatabaseHelper and builds
 * the month list. It also installs listeners that store the choice and call updateChart, which
 * filters stepsList by month and fills the chart and the sum and average labels. A main-thread
 * handler keeps replacing stepsList, but the chart shows reloaded records only after the next
 * spinner selection.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.solretor.step_counter.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ReportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Each findViewById result is cast and kept in a field; the getters below throw if they
        // are read before these fields are set.
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        View sumView = view.findViewById(R.id.textViewReportSum);
        Intrinsics.checkNotNullExpressionValue(sumView, "view.findViewById(R.id.textViewReportSum)");
        this.textViewSum = (TextView) sumView;
        View avgView = view.findViewById(R.id.textViewReportAvg);
        Intrinsics.checkNotNullExpressionValue(avgView, "view.findViewById(R.id.textViewReportAvg)");
        this.textViewAvg = (TextView) avgView;
        View variableView = view.findViewById(R.id.spinnerReportVariable);
        Intrinsics.checkNotNullExpressionValue(variableView, "view.findViewById(R.id.spinnerReportVariable)");
        this.spinnerReportVariable = (Spinner) variableView;
        View monthView = view.findViewById(R.id.spinnerReportMonth);
        Intrinsics.checkNotNullExpressionValue(monthView, "view.findViewById(R.id.spinnerReportMonth)");
        this.spinnerReportMonth = (Spinner) monthView;
        View chartView = view.findViewById(R.id.barChartReport);
        Intrinsics.checkNotNullExpressionValue(chartView, "view.findViewById(R.id.barChartReport)");
        this.barChartReport = (BarChart) chartView;
        SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("StepCounterApp_HomePref", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "view.context.getSharedPr\u2026f\", Context.MODE_PRIVATE)");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        // The helper is kept for the periodic reload as well as for the first read.
        this.stepsDb = new StepsDatabaseHelper(context);

        // The order of these labels fixes variableIndex in updateChart: 0 steps, 1 weight in
        // grams, 2 calories, 3 minutes, 4 kilometres.
        String[] variableNames = new String[]{view.getContext().getString(R.string.strSteps), view.getContext().getString(R.string.strWeight) + " (gram)", view.getContext().getString(R.string.strCalori) + " (Cal)", view.getContext().getString(R.string.strTime) + " (" + view.getContext().getString(R.string.strMinute) + ")", view.getContext().getString(R.string.strDistance) + " (Km)"};

        Context variableContext = view.getContext();
        ArrayAdapter arrayAdapter = new ArrayAdapter<Object>(variableContext, android.R.layout.simple_spinner_item, variableNames);
        Spinner variableSpinner = this.spinnerReportVariable;
        if (variableSpinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerReportVariable");
            throw null;
        }
        variableSpinner.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
        StepsDatabaseHelper stepsDatabaseHelper = this.stepsDb;
        if (stepsDatabaseHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stepsDb");
            throw null;
        }
        // A snapshot list; later database writes show up only after the periodic reload replaces
        // it.
        this.stepsList = CollectionsKt.toList(stepsDatabaseHelper.getAllSteps());
        // selectedMonth starts at the current month, which is also spinner position 0. For it to
        // match any records, currentMonthYear must return the same part/part form as the keys
        // built below.
        String currentMonthYear = KnnUtils.currentMonthYear();
        this.selectedMonth = currentMonthYear;
        // The current month comes first, followed by every month found in the records.
        String[] initialMonths = {currentMonthYear};
        // The LinkedHashSet keeps first-seen order and drops repeats, so the current month stays
        // first and each month appears once, however many records share it.
        LinkedHashSet linkedHashSet = new LinkedHashSet<>(MapsKt.mapCapacity(1));
        for (int i = 0; i < 1; i++) {
            linkedHashSet.add(initialMonths[i]);
        }
        List<StepRecord> records = this.stepsList;
        if (records == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stepsList");
            throw null;
        }
        for (StepRecord stepRecord : records) {
            // A date split on slashes into at least three parts gives part 1, a slash and part 2,
            // so a/b/c becomes b/c; dates with fewer parts add no month.
            List dateParts = StringsKt.split(stepRecord.date.toString(), new String[]{"/"}, false, 0);
            if (dateParts.size() >= 3) {
                linkedHashSet.add(((String) dateParts.get(1)) + "/" + ((String) dateParts.get(2)));
            }
        }
        Context monthContext = view.getContext();
        List months = CollectionsKt.toList(linkedHashSet);
        ArrayAdapter monthAdapter = new ArrayAdapter<Object>(monthContext, android.R.layout.simple_spinner_item, months);
        Spinner monthSpinner = this.spinnerReportMonth;
        if (monthSpinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerReportMonth");
            throw null;
        }
        monthSpinner.setAdapter(monthAdapter);
        monthAdapter.notifyDataSetChanged();
        // These are placeholders until the first updateChart call replaces them.
        getTextViewSum().setText("Sum: 0.0");
        getTextViewAvg().setText("Avg: 0.0");

        // Both listeners read the context from ref.element.
        Ref.ObjectRef ref = new Ref.ObjectRef<>();
        ref.element = view.getContext();
        Spinner variableSelector = this.spinnerReportVariable;
        if (variableSelector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerReportVariable");
            throw null;
        }
        variableSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parentView, View selectedView, int selectedItemPosition, long id) {
                // Stores the new measure and redraws the chart for the current month.
                ReportFragment.this.selectedVariable = selectedItemPosition;
                Object contextValue = ref.element;
                Intrinsics.checkNotNullExpressionValue(contextValue, "context");
                updateChart((Context) contextValue, ReportFragment.this.selectedVariable, ReportFragment.this.selectedMonth);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        Spinner monthSelector = this.spinnerReportMonth;
        if (monthSelector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerReportMonth");
            throw null;
        }
        monthSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parentView, View selectedView, int selectedItemPosition, long id) {
                // The month is taken from the item's text, which is the key stored in the month
                // set.
                Intrinsics.checkNotNull(parentView);
                String month = parentView.getItemAtPosition(selectedItemPosition).toString();
                Intrinsics.checkNotNullParameter(month, "<set-?>");
                ReportFragment.this.selectedMonth = month;
                Object contextValue = ref.element;
                Intrinsics.checkNotNullExpressionValue(contextValue, "context");
                updateChart((Context) contextValue, ReportFragment.this.selectedVariable, ReportFragment.this.selectedMonth);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Reload the records from the database every 4 seconds, until the view is destroyed.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                StepsDatabaseHelper stepsDatabaseHelper = ReportFragment.this.stepsDb;
                if (stepsDatabaseHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("stepsDb");
                    throw null;
                }
                List refreshedSteps = CollectionsKt.toList(stepsDatabaseHelper.getAllSteps());
                ReportFragment.this.stepsList = refreshedSteps;
                // Rescheduling from inside run keeps the loop going on the same handler.
                handler.postDelayed(this, 4000L);
            }
        });
        return view;
    }

    /**
     * Rebuilds the chart from scratch for one measure and one month. Records whose date ends in a
     * slash plus monthStr become bars keyed by day, and their values are summed and averaged.
     */
    public void updateChart(Context context, int variableIndex, String monthStr) {
        Intrinsics.checkNotNullParameter(monthStr, "monthStr");
        this.barEntriesList = new ArrayList();
        ArrayList monthRecords = new ArrayList();
        List<StepRecord> list = this.stepsList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stepsList");
            throw null;
        }
        for (StepRecord stepRecord : list) {
            // The leading slash keeps a month key of 1/c from also matching dates that end in
            // 11/c.
            if (stepRecord.date.endsWith("/" + monthStr)) {
                monthRecords.add(stepRecord);
            }
        }
        Iterator it = monthRecords.iterator();
        float average = 0.0f;
        int count = 0;
        float sum = 0.0f;
        while (it.hasNext()) {
            StepRecord record = (StepRecord) it.next();
            // The first date part is parsed as the bar's x position; a non-numeric day throws
            // NumberFormatException.
            float day = Float.parseFloat((String) StringsKt.split(record.date.toString(), new String[]{"/"}, false, 0).get(0));
            // Steps are the default, so index 0 and any index outside 1 to 4 chart steps.
            float value = (float) record.steps;
            if (variableIndex != 1) {
                if (variableIndex != 2) {
                    if (variableIndex != 3) {
                        if (variableIndex == 4) {
                            value = record.km;
                        }
                    } else {
                        value = record.minutes;
                    }
                } else {
                    value = record.calories;
                }
            } else {
                // Weight is derived from calories, so 74 calories gives 74 / 7.4 = 10 grams.
                value = record.calories / 7.4F;
            }
            sum += value;
            count++;
            ArrayList<BarEntry> entries = this.barEntriesList;
            if (entries != null) {
                entries.add(new BarEntry(day, value));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("barEntriesList");
                throw null;
            }
        }
        // With no records for the month, the average stays 0 instead of 0/0, which would be NaN.
        if (count > 0) {
            average = sum / count;
        }
        ArrayList<BarEntry> allEntries = this.barEntriesList;
        if (allEntries == null) {
            Intrinsics.throwUninitializedPropertyAccessException("barEntriesList");
            throw null;
        }
        // A new data set and BarData replace the previous ones on each call, so bars from another
        // month or measure never linger.
        this.barDataSet = new BarDataSet(allEntries);
        this.barData = new BarData(new IBarDataSet[]{getBarDataSet()});

        getBarChart().setData(this.barData);

        BaseDataSet valueColorDataSet = getBarDataSet();
        // Value labels are drawn black and bars magenta; mColors may be null on a fresh data set,
        // so it is created before it is cleared.
        valueColorDataSet.mValueColors.clear();
        valueColorDataSet.mValueColors.add(Color.BLACK);
        BaseDataSet barColorDataSet = getBarDataSet();
        if (barColorDataSet.mColors == null) {
            barColorDataSet.mColors = new ArrayList();
        }
        barColorDataSet.mColors.clear();
        barColorDataSet.mColors.add(Color.MAGENTA);

        // 14 dp is converted to pixels for the value text.
        getBarDataSet().mValueTextSize = Utils.convertDpToPixel(14f);
        // Hides the chart's description label.
        getBarChart().getDescription().mEnabled = false;
        // Every measure except distance shows whole numbers, truncated toward zero: a sum of 10
        // over 4 records gives an average of 2.5, shown as 2.
        if (variableIndex != 4) {
            TextView textViewSum = getTextViewSum();
            textViewSum.setText(context.getString(R.string.strSum) + ": " + ((int) sum));

            TextView textViewAvg = getTextViewAvg();
            textViewAvg.setText(context.getString(R.string.strAvg) + ": " + ((int) average));
        } else {
            // Distance keeps one decimal using DecimalFormat's default half-even rounding, so 3.46
            // shows as 3.5.
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            TextView distanceSumView = getTextViewSum();
            distanceSumView.setText(context.getString(R.string.strSum) + ": " + decimalFormat.format(Float.valueOf(sum)));

            TextView distanceAvgView = getTextViewAvg();
            distanceAvgView.setText(context.getString(R.string.strAvg) + ": " + decimalFormat.format(Float.valueOf(average)));
        }
        // Redraws the chart with the new data.
        getBarChart().invalidate();
    }

    /**
     * Filled in onCreateView; the Intrinsics checks throw when this field is read before that.
     */
    public StepsDatabaseHelper stepsDb;

    /**
     * The month key currently charted; it is empty only until onCreateView sets it.
     */
    public String selectedMonth = "";

    /**
     * Position in the measure spinner; it starts at 0, the steps measure.
     */
    public int selectedVariable;

    public BarData barData;

    public BarDataSet barDataSet;

    public ArrayList<BarEntry> barEntriesList;

    public BarChart barChartReport;

    public Spinner spinnerReportVariable;

    public Spinner spinnerReportMonth;

    public TextView textViewAvg;

    public TextView textViewSum;

    /**
     * Replaced as a whole by the periodic reload; updateChart reads whichever list is current.
     */
    public List<StepRecord> stepsList;

    /**
     * Bound to the main looper, so the reload runs on the same thread as the spinner callbacks
     * that read these fields.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * These getters return the field, or throw the Kotlin uninitialized-property exception when it
     * is still null.
     */
    public BarChart getBarChart() {
        BarChart barChart = this.barChartReport;
        if (barChart != null) {
            return barChart;
        }
        Intrinsics.throwUninitializedPropertyAccessException("barChartReport");
        throw null;
    }

    public BarDataSet getBarDataSet() {
        BarDataSet dataSet = this.barDataSet;
        if (dataSet != null) {
            return dataSet;
        }
        Intrinsics.throwUninitializedPropertyAccessException("barDataSet");
        throw null;
    }

    public TextView getTextViewAvg() {
        TextView textView = this.textViewAvg;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("textViewAvg");
        throw null;
    }

    public TextView getTextViewSum() {
        TextView textView = this.textViewSum;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("textViewSum");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message on this handler, not only the
        // reload runnable.
        handler.removeCallbacksAndMessages(null);
    }
}
