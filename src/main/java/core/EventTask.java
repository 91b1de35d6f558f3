/*
 * Running the task only appends it to queue.queued, so the event reaches the queue when the task
 * runs, not when it is built. For example, an interval of 3 means one logged event stands for
 * about 8.
 */
package core;

import app.ads.core.EventQueue;

/**
 * A sampled event for the event queue: its name and the sampling interval it was drawn with
 * (logged with probability 1 / 2^interval), so counts can be scaled back up.
 */
public final class EventTask implements Runnable {
    public final EventQueue queue;
    public final String event;
    public final int interval;

    public EventTask(EventQueue queue, String event, int interval) {
        this.queue = queue;
        this.event = event;
        this.interval = interval;
    }

    @Override
    public void run() {
        queue.queued.add(this);
    }
}
