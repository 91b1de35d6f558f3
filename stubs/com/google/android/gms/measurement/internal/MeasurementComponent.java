// Stand-in for a Google measurement (Firebase Analytics) internal (not served here): the owner of
// an EngagementTimer and the parts of the measurement service that the timer uses. The
// service is not rebuilt: events are written to the log only.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.util.Log;

public class MeasurementComponent {
    public final Service service;

    public MeasurementComponent(Service service) {
        this.service = service;
    }

    /** The service's thread check; the stand-in has no worker thread, so it passes. */
    public void checkOnWorkerThread() {
    }

    /** The service's initialisation check; the stand-in is ready once made, so it passes. */
    public void checkInitialized() {
    }

    public static final class Service {
        /** The clock; callers only check it is there and read the system clocks themselves. */
        public final Object clock = new Object();
        public final Config config = new Config();
        public final Store store = new Store();
        public final LogChannels log = new LogChannels();
        public final Screens screens = new Screens();
        public final Events events = new Events();
        public volatile boolean started = true;

        /** Whether the service has started. */
        public boolean isStarted() {
            return started;
        }

        public Store getStore() {
            return store;
        }

        public LogChannels getLog() {
            return log;
        }

        public Screens getScreens() {
            return screens;
        }

        public Events getEvents() {
            return events;
        }
    }

    public static final class Config {
        public volatile boolean screenParamsEnabled = true;

        /** A flag's value for an app id; with no remote config it is the flag's default. */
        public boolean getFlag(String appId, FeatureFlag flag) {
            return flag.defaultValue;
        }

        /** Whether events carry the current screen's parameters. */
        public boolean isScreenParamsEnabled() {
            return screenParamsEnabled;
        }
    }

    public static final class Store {
        /** The last engagement time. */
        public final LongSetting lastEngagementTime = new LongSetting();
    }

    public static final class LogChannels {
        /** The verbose channel. */
        public final Channel verbose = new Channel();
    }

    public static final class Channel {
        public void log(String message, Object value) {
            Log.v("measurement", message + ": " + value);
        }
    }

    public static final class Screens {
        public volatile ScreenInfo current;

        /** The current screen, or none when skip is set. */
        public ScreenInfo getCurrent(boolean skip) {
            return skip ? null : current;
        }
    }

    public static final class Events {
        public void logEvent(String origin, String name, Bundle params) {
            Log.d("measurement", origin + " " + name + " " + params);
        }
    }
}
