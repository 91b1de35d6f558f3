/*
 * Turns app-related actions into protobuf AppEvent messages and queues them in a list that is kept
 * in preferences. It also tracks a state for each key in a KeyedState store. recordPageEvent opens
 * tracking for a key and queues a kind 1 event; if the key was still in state 0, it first closes
 * that earlier entry with a kind 7 event. In every case it then asks FlushScheduler for a flush
 * with delay 0. buildEvent fills the fields every event shares, working through the builder's
 * copy-on-write instance.
 */
package app.ads.core;

import android.os.SystemClock;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import messages.AppEvent;
import messages.EventKind;
import messages.TrackedState;
import proto.ProtoMessage;

public final class EventRecorder {
    /**
     * Holder idiom: the JVM creates INSTANCE the first time this nested class is used, and it does
     * so once even if several threads race.
     */
    public static final class InstanceHolder {
        public static final EventRecorder INSTANCE = new EventRecorder();
    }

    public final KeyedState store = new KeyedState();

    /**
     * Wraps a list that loads from preferences and writes back after each change, so queued events
     * survive a restart; the list keeps at most the 32 newest.
     */
    public final List<ProtoMessage> pending = Collections.synchronizedList(
        new PrefStore.SendAppEventsList(AppEvent.DEFAULT_INSTANCE.getParserForType()));

    public static AppEvent.Builder buildEvent(
        String key, int kind, String url, String title) {
        // Before each field write the code calls copyOnWrite and reads event.instance again, so
        // the write always lands on the builder's current message.
        AppEvent.Builder event = (AppEvent.Builder) AppEvent.DEFAULT_INSTANCE.toBuilder();
        event.copyOnWrite();
        AppEvent instance = (AppEvent) event.instance;
        Objects.requireNonNull(key);
        // Each field also sets its presence bit in bitField0: key 2, kind 4, timestamp 8, elapsed
        // time 0x10, page 0x20, extra 0x40.
        instance.bitField0 |= 2;
        instance.key = key;
        event.copyOnWrite();
        instance = (AppEvent) event.instance;
        // 0 is not a valid event kind
        if (kind == 0) {
            // A kind of 0 is rejected with the same exception type that the null checks on the
            // string arguments throw.
            throw new NullPointerException();
        }
        instance.bitField0 |= 4;
        instance.kind = EventKind.getNumber(kind);
        // Two clocks are stored: elapsedRealtime for ordering within one boot, and
        // currentTimeMillis for the wall-clock time.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        event.copyOnWrite();
        instance = (AppEvent) event.instance;
        instance.bitField0 |= 0x10;
        instance.elapsedTime = elapsedRealtime;
        long currentTimeMillis = System.currentTimeMillis();
        event.copyOnWrite();
        instance = (AppEvent) event.instance;
        instance.bitField0 |= 8;
        instance.timestamp = currentTimeMillis;
        event.copyOnWrite();
        instance = (AppEvent) event.instance;
        Objects.requireNonNull(url);
        instance.bitField0 |= 0x20;
        instance.page = url;
        event.copyOnWrite();
        instance = (AppEvent) event.instance;
        Objects.requireNonNull(title);
        instance.bitField0 |= 0x40;
        instance.extra = title;

        return event;
    }

    public void recordPageEvent(String key, String url, String title) {
        TrackedState state = (TrackedState) store.states.get(key);

        // Keys already in state 1 or 2 are left as they are and only the flush is scheduled; no
        // state, state 0 or any other value starts fresh tracking.
        if (state == null || !(state.state == 1 || state.state == 2)) {
            if (state != null && state.state == 0) {
                // If the wall clock is now behind the stored start, elapsed is clamped to 0 and
                // the current time is reported. Otherwise the stored start is reported, e.g. start
                // 1000 and now 4000 give (1000, 3000).
                long timestamp = System.currentTimeMillis();
                long elapsed = timestamp - state.timestamp;
                if (elapsed < 0) {
                    elapsed = 0;
                } else {
                    timestamp = state.timestamp;
                }
                InstanceHolder.INSTANCE.recordEvent(key,
                    7,
                    state.url,
                    KeyedState.formatTimes(timestamp, elapsed),
                    false);
            }

            InstanceHolder.INSTANCE.recordEvent(key, 1, url, title, false);
            // The new state 0 entry, stamped with the current time, replaces any earlier entry for
            // this key; the state is written to the store after the kind 1 event is queued.
            TrackedState.Builder newState =
                (TrackedState.Builder) TrackedState.DEFAULT_INSTANCE.toBuilder();
            long now = System.currentTimeMillis();
            newState.copyOnWrite();
            TrackedState instance = (TrackedState) newState.instance;
            instance.bitField0 |= 2;
            instance.timestamp = now;
            newState.setState(0);
            newState.copyOnWrite();
            instance = (TrackedState) newState.instance;
            Objects.requireNonNull(url);
            instance.bitField0 |= 4;
            instance.url = url;
            newState.copyOnWrite();
            instance = (TrackedState) newState.instance;
            Objects.requireNonNull(title);
            instance.bitField0 |= 8;
            instance.title = title;
            store.states.put(key, newState.build());
        }

        // Runs even when the key was already in state 1 or 2 and nothing new was recorded.
        FlushScheduler.schedule(0);
    }

    public void recordEvent(String key, int kind, String url, String title,
        boolean isDurationClose) {
        AppEvent.Builder event = buildEvent(key, kind, url, title);

        // The closed flag is set only on kind 4 events, and only when the caller asks for it.
        if (kind == 4 && isDurationClose) {
            event.copyOnWrite();
            AppEvent instance = (AppEvent) event.instance;
            instance.bitField0 |= 0x80;
            instance.closed = true;
        }

        // Adding writes the whole list to preferences and may drop the oldest events beyond 32.
        pending.add(event.build());
    }
}
