package crashlog;

import android.util.Log;

/** Crashlytics' logger: writes under the tag FirebaseCrashlytics when that tag is loggable. */
public class Logger {
    public static final Logger instance = new Logger("FirebaseCrashlytics");
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String text) {
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, text, null);
    }

    public void warn(String text, Throwable throwable) {
        if (Log.isLoggable(tag, Log.WARN)) Log.w(tag, text, throwable);
    }
}
