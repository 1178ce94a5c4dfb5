package perfmetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app-start trace (Firebase Performance's, copied): from the process start (c()) through the
 * class load (a(), i) to the first draw (H), with the experiment trace d, the foreground flag M,
 * the onDraw count K and the session I; f() logs a finished trace.
 */
public class AppStartTrace {
    /** The current performance session. */
    public static final class Session {
        private final SessionRecord record = new SessionRecord(UUID.randomUUID().toString().replace("-", ""), false);

        public SessionRecord a() {
            return record;
        }
    }

    private final Timer processStart;
    public Timer i;
    public Timer H;
    public final MetricRecord.Builder d = MetricRecord.newBuilder();
    public boolean M;
    public int K;
    public final Session I = new Session();
    public final List<MetricRecord> logged = new ArrayList<>();

    public AppStartTrace(Timer processStart, Timer classLoad) {
        this.processStart = processStart;
        this.i = classLoad;
        d.setName("_experiment_app_start_ttid");
    }

    /** The process start. */
    public Timer c() {
        return processStart;
    }

    /** The class load. */
    public Timer a() {
        return i;
    }

    /** Logs the finished trace. */
    public void f(MetricRecord.Builder builder) {
        logged.add(builder.build());
    }
}
