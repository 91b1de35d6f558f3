// Stand-in for a Google measurement (Firebase Analytics) internal (not served here): the owner of
// an EngagementTimer and the parts of the measurement service (m) that the timer uses. The
// service is not rebuilt: events are written to the log only.
package m6;

import android.os.Bundle;
import android.util.Log;

public class w5_2 {
    public final Service m;

    public w5_2(Service m) {
        this.m = m;
    }

    /** The service's thread check; the stand-in has no worker thread, so it passes. */
    public void h() {
    }

    /** The service's initialisation check; the stand-in is ready once made, so it passes. */
    public void j() {
    }

    public static final class Service {
        /** The clock; callers only check it is there and read the system clocks themselves. */
        public final Object z = new Object();
        public final Config s = new Config();
        public final Store store = new Store();
        public final LogChannels log = new LogChannels();
        public final Screens screens = new Screens();
        public final Events events = new Events();
        public volatile boolean started = true;

        /** Whether the service has started. */
        public boolean h() {
            return started;
        }

        public Store u() {
            return store;
        }

        public LogChannels c() {
            return log;
        }

        public Screens y() {
            return screens;
        }

        public Events w() {
            return events;
        }
    }

    public static final class Config {
        public volatile boolean screenParamsEnabled = true;

        /** A flag's value for an app id; with no remote config it is the flag's default. */
        public boolean u(String appId, l2_2 flag) {
            return flag.defaultValue;
        }

        /** Whether events carry the current screen's parameters. */
        public boolean w() {
            return screenParamsEnabled;
        }
    }

    public static final class Store {
        /** The last engagement time. */
        public final i3_2 z = new i3_2();
    }

    public static final class LogChannels {
        /** The verbose channel. */
        public final Channel z = new Channel();
    }

    public static final class Channel {
        public void b(String message, Object value) {
            Log.v("measurement", message + ": " + value);
        }
    }

    public static final class Screens {
        public volatile m6_2 current;

        /** The current screen, or none when skip is set. */
        public m6_2 o(boolean skip) {
            return skip ? null : current;
        }
    }

    public static final class Events {
        public void q(String origin, String name, Bundle params) {
            Log.d("measurement", origin + " " + name + " " + params);
        }
    }
}
