/*
 * Holds one replaceable logger shared by all callers: instance() and get() read it, setInstance
 * swaps it, and the default Logcat forwards messages to Android's log by level.
 */
package logging;

import android.util.Log;

/** WorkManager's logger: messages at or above its level go to Android's log. */
public abstract class WorkLogger {
    private static WorkLogger instance = new Logcat(Log.INFO);

    public static synchronized WorkLogger instance() {
        return instance;
    }

    public static WorkLogger get() {
        return instance();
    }

    public static synchronized void setInstance(WorkLogger logger) {
        instance = logger;
    }

    public abstract void debug(String tag, String message);

    public abstract void error(String tag, String message);

    public static class Logcat extends WorkLogger {
        public final int level;

        public Logcat(int level) {
            this.level = level;
        }

        @Override
        public void debug(String tag, String message) {
            // With the default INFO level, debug messages are dropped because INFO is above DEBUG,
            // while errors pass because ERROR is above INFO.
            if (level <= Log.DEBUG) Log.d(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            if (level <= Log.ERROR) Log.e(tag, message);
        }
    }
}
