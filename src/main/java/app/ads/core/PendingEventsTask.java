/*
 * Runs one pass of install tracking and then uploads the queued events. For each tracked key it
 * compares the stored state with what PackageState reports. A state 0 key that now has an install
 * time queues a kind 2 event and moves to state 1. A state 1 key that has lost its install time
 * queues kind 3 and moves to state 2. Any key tracked for 26 hours or more queues kind 4 and is
 * removed. The shortest polling interval across all keys becomes the next wake time. An AsyncTask
 * then sends each pending event, removes the ones that got a response, reschedules the flush and
 * runs onDone.
 */
package app.ads.core;

import android.text.TextUtils;

import app.browser.AsyncTask;
import app.browser.Logger;
import app.browser.MainHandlers;
import app.browser.StoreUtils;
import messages.AppEvent;
import messages.AppEventResponse;
import messages.TrackedState;
import proto.ProtoMessage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class PendingEventsTask implements Runnable {
    public final EventRecorder recorder;
    public final Runnable onDone;

    public PendingEventsTask(EventRecorder recorder, Runnable onDone) {
        this.recorder = recorder;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        KeyedState store = recorder.store;
        store.states.size();
        long now = System.currentTimeMillis();
        long nextWake = Long.MAX_VALUE;
        // Loops over a copy of the entries because the loop body puts and removes keys in the same
        // map.
        for (Iterator<Map.Entry<String, ProtoMessage>> iterator =
            new HashSet<Map.Entry<String, ProtoMessage>>(store.states.entrySet()).iterator();
            iterator.hasNext();) {
            Map.Entry<String, ProtoMessage> entry = iterator.next();
            String key = entry.getKey();
            TrackedState state = (TrackedState) entry.getValue();
            // Age is measured from the timestamp recordPageEvent set when tracking began; state
            // changes below keep that timestamp.
            long elapsed = now - state.timestamp;
            if (elapsed < 0L) {
                // The clock went backwards: restart from now
                TrackedState.Builder builder = (TrackedState.Builder) state.toBuilder();
                builder.copyOnWrite();
                TrackedState instance = (TrackedState) builder.instance;
                instance.bitField0 |= 2;
                instance.timestamp = now;
                state = (TrackedState) builder.build();
                store.states.put(key, state);
                elapsed = 0L;
            }
            int trackedState = state.state;
            KeyedState.PackageState packageState = new KeyedState.PackageState(key);
            // A non-null install time is taken as the package being present.
            if (trackedState == 0 && packageState.getInstallTime() != null) {
                String times = KeyedState.formatTimes(state.timestamp, elapsed);
                // Built directly instead of through recordEvent because this event also carries
                // the install time, under presence bit 0x100.
                AppEvent.Builder event = EventRecorder.buildEvent(key, 2, state.url, times);
                long installTime = packageState.getInstallTime();
                event.copyOnWrite();
                AppEvent eventInstance = (AppEvent) event.instance;
                eventInstance.bitField0 |= 0x100;
                eventInstance.installTime = installTime;
                EventRecorder.InstanceHolder.INSTANCE.pending.add(event.build());
                TrackedState.Builder builder = (TrackedState.Builder) state.toBuilder();
                builder.setState(1);
                state = (TrackedState) builder.build();
                store.states.put(key, state);
                StatsRecorder.incrementCounter("ow_inst");
                // When the stored title's "as" parameter is "1", the package is launched only if
                // the install was seen within asmd seconds (default 900) of the start of tracking,
                // and no earlier than asmind seconds (default 60) after it. With the defaults, an
                // elapsed time of 20 s posts the launch 40 s later.
                if (TextUtils.equals(com.appbrain.a.QueryString.getParameter(state.title, "as"), "1")) {
                    long maxDelay = StatsRecorder.readInt("asmd", 900) * 1000L;
                    long minDelay = StatsRecorder.readInt("asmind", 60) * 1000L;
                    if (elapsed < maxDelay) {
                        long delay = minDelay - elapsed;
                        if (delay <= 0L) {
                            StoreUtils.launchApp(key);
                        } else {
                            MainHandlers.postDelayed(new LaunchPackageRunnable(key), delay);
                        }
                    }
                }
            } else if (trackedState == 1 && packageState.getInstallTime() == null) {
                String times = KeyedState.formatTimes(state.timestamp, elapsed);
                EventRecorder.InstanceHolder.INSTANCE.recordEvent(key, 3, state.url, times, false);
                TrackedState.Builder builder = (TrackedState.Builder) state.toBuilder();
                builder.setState(2);
                state = (TrackedState) builder.build();
                store.states.put(key, state);
            }
            // Polling backs off with age: under 5 minutes every 30 s, under 15 minutes every 2
            // minutes, under 1 hour every 5 minutes, and under 26 hours every 30 minutes.
            long interval = 300000L; // 5 minutes
            if (elapsed < 300000L) {
                interval = 30000L;
            } else if (elapsed < 900000L) {
                interval = 120000L;
            } else if (elapsed >= 3600000L) {
                if (elapsed < 93600000L) {
                    interval = 1800000L;
                } else {
                    // Tracked for 26 hours or more: stop tracking
                    String times = KeyedState.formatTimes(state.timestamp, elapsed);
                    EventRecorder.InstanceHolder.INSTANCE.recordEvent(key, 4, state.url, times,
                        packageState.getInstallTime() != null);
                    store.states.remove(key);
                    interval = Long.MAX_VALUE;
                }
            }
            nextWake = Math.min(nextWake, interval);
        }

        // -1 when no key is left to poll, which includes an empty store.
        final long wakeTime = nextWake == Long.MAX_VALUE ? -1 : nextWake;

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground() {
                // Locking the recorder keeps overlapping runs of this task from sending the same
                // events at the same time.
                synchronized (recorder) {
                    // The array snapshot lets events that were sent be removed from the list
                    // during the loop; events added meanwhile wait for the next flush.
                    for (AppEvent event : recorder.pending.toArray(new AppEvent[0])) {
                        AppEventResponse response;
                        try {
                            response = (AppEventResponse) InterstitialDataSource.getInstance()
                                .getCachedObject(event,
                                    "ev",
                                    AppEventResponse.DEFAULT_INSTANCE.getParserForType());
                        } catch (Exception e) {
                            // Any exception ends the pass with false, leaving this event and all
                            // later ones queued for the retry.
                            return false;
                        }
                        if (response == null) {
                            // A null response leaves the event queued to be sent again next time.
                            Logger.warnMessage("Empty response saving SendAppEvent");
                        } else {
                            recorder.pending.remove(event);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPostExecute(Boolean success) {
                // On failure schedule another try no later than 7.5 minutes from now
                long delay = wakeTime;
                // After a failure the delay is capped at 7.5 minutes, and that cap is used even
                // when no key needs polling; a success keeps the polling wake time. For example, a
                // wake time of 1800000 becomes 450000 after a failure.
                if (!success && (delay < 0 || delay > 7 * 60 * 1000L + 30000)) {
                    delay = 7 * 60 * 1000L + 30000; // 7.5 minutes
                }
                FlushScheduler.schedule(delay);
                onDone.run();
            }
        };
        task.execute();
    }
}
