/*
 * A singleton queue of reports and sampled events for the SDK server. Items are added from any
 * thread. The report task can be scheduled on the main handler, with each new schedule replacing
 * the run still waiting.
 */
package app.ads.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import app.browser.AsyncTask;
import app.browser.MainHandlers;
import messages.ReportMessage;

/**
 * The SDK's queue of reports and sampled events for its server. Nothing takes them from it, so
 * what is queued stays in the queue.
 */
public final class EventQueue {
    public static final EventQueue instance = new EventQueue();

    /** Runs event tasks off the main thread. */
    public final Executor executor = new Executor() {
        // Each task is handed to the app's background AsyncTask runner.
        @Override
        public void execute(Runnable task) {
            AsyncTask.execute(task);
        }
    };

    /**
     * Wrapped as synchronized because enqueue can be called from any thread.
     */
    public final List<Object> queued = Collections.synchronizedList(new ArrayList<Object>());

    public final ReportTask reportTask = new ReportTask(this);

    public static EventQueue getInstance() {
        return instance;
    }

    public static ReportMessage.Builder newReportBuilder() {
        // The cast is needed because toBuilder returns the general builder type.
        return (ReportMessage.Builder) ReportMessage.DEFAULT_INSTANCE.toBuilder();
    }

    public static void enqueue(Object item) {
        instance.queued.add(item);
    }

    /** Runs the report task after delayMs, replacing a run already waiting. */
    public void schedule(long delayMs) {
        // Removing first keeps at most one run waiting. For example, schedule(5000) followed by
        // schedule(1000) leaves only the run at 1000 ms.
        MainHandlers.handler.removeCallbacks(reportTask);
        MainHandlers.postDelayed(reportTask, delayMs);
    }
}
