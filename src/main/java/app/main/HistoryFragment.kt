package app.main

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.solretor.step_counter.R

/**
 * Shows the stored step history and reloads it every four seconds.
 */
class HistoryFragment : Fragment() {

    lateinit var stepsDb: StepsDatabaseHelper
    lateinit var listView: ListView
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_list, container, false)
        listView = view.findViewById(R.id.listViewHistory)
        stepsDb = StepsDatabaseHelper(view.context)
        view.context.getSharedPreferences(
            "StepCounterApp_HomePref", Activity.MODE_PRIVATE)

        // The list is filled once here, so it shows data before the runnable's first pass.
        val historyList: List<StepRecord> = stepsDb.getAllSteps().toList()

        listView.adapter = HistoryAdapter(view.context as Activity, historyList.reversed()
                )

        handler.post(object : Runnable {
            override fun run() {
                val historyList: List<StepRecord> = stepsDb.getAllSteps().toList()
                listView.adapter = HistoryAdapter(view.context as Activity,
                    historyList.reversed())
                // Each pass builds a new adapter from a fresh read of all steps, and then the
                // runnable posts itself again four seconds later, until the view is destroyed.
                handler.postDelayed(this, 4000)

            }
        })
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }
}
