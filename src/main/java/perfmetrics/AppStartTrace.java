package perfmetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app-start trace (Firebase Performance's, copied): from the process start through the class
 * load to the first draw, with the experiment trace, the foreground flag, the onDraw count and the
 * session; logExperimentTrace logs a finished trace.
 */
public class AppStartTrace {
    /** The current performance session. */
    public static final class Session {
        private final SessionRecord record = new SessionRecord(UUID.randomUUID().toString().replace("-", ""), false);

        public SessionRecord build() {
            return record;
        }
    }

    private final Timer processStartTime;
    public Timer firebaseClassLoadTime;
    public Timer onDrawPostAtFrontOfQueueTime;
    public final MetricRecord.Builder experimentTtid = MetricRecord.newBuilder();
    public boolean systemForegroundCheck;
    public int onDrawCount;
    public final Session startSession = new Session();
    public final List<MetricRecord> logged = new ArrayList<>();

    public AppStartTrace(Timer processStart, Timer classLoad) {
        this.processStartTime = processStart;
        this.firebaseClassLoadTime = classLoad;
        experimentTtid.setName("_experiment_app_start_ttid");
    }

    /** The process start. */
    public Timer getStartTimerCompat() {
        return processStartTime;
    }

    /** The class load. */
    public Timer getClassLoadTimeCompat() {
        return firebaseClassLoadTime;
    }

    /** Logs the finished trace. */
    public void logExperimentTrace(MetricRecord.Builder builder) {
        logged.add(builder.build());
    }
}
