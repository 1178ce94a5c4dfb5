/*
 * Keeps one work manager core per process: a spec store keyed by id, a reader of device state for
 * network and battery constraints, and a single-thread task executor. getInstance builds the core
 * on its first call and returns that same object afterwards. The Database owns one SpecDao, and
 * that SpecDao's two synchronized methods share one map. Trackers cache nothing, so each call
 * reads the system state again.
 */
package workimpl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The work manager's core for one app: its work specs (by id), the constraint trackers that read
 * the device's state, and the task executor.
 */
public final class WorkManagerCore {
    /** What a piece of work needs before it may run. */
    public static final class WorkSpec {
        public final String id;
        public int generation;
        public boolean requiresNetwork;
        public boolean requiresCharging;
        public boolean requiresBatteryNotLow;

        public WorkSpec(String id) {
            this.id = id;
        }
    }

    public static final class SpecDao {
        private final Map<String, WorkSpec> specs = new HashMap<>();

        /**
         * Returns null for an unknown id. Both methods lock the same SpecDao, so a lookup never
         * sees the map in the middle of an insert.
         */
        public synchronized WorkSpec findSpec(String id) {
            return specs.get(id);
        }

        public synchronized void insert(WorkSpec spec) {
            specs.put(spec.id, spec);
        }
    }

    public static final class Database {
        private final SpecDao specDao = new SpecDao();

        public SpecDao specDao() {
            return specDao;
        }
    }

    /** The device state that constraints are checked against. */
    public static final class Trackers {
        private final Context context;

        Trackers(Context context) {
            this.context = context;
        }

        public boolean networkConnected() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        /**
         * A null receiver registers nothing and returns the last sticky battery broadcast, or null
         * when there is none.
         */
        private Intent battery() {
            return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        public boolean charging() {
            Intent battery = battery();
            // With no broadcast the status is -1, which matches neither constant, so the answer is
            // false. A full battery still counts as charging.
            int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }

        public boolean batteryLow() {
            Intent battery = battery();
            if (battery == null) return false;
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Integer division truncates, so level 31 of scale 200 gives 3100 / 200 = 15, which
            // counts as low, while 16 of 100 does not. A missing extra (-1) or a zero scale
            // returns false before the division runs.
            return level >= 0 && scale > 0 && level * 100 / scale <= 15;
        }
    }

    public static final class TaskExecutor {
        public final Executor taskCoroutineDispatcher = Executors.newSingleThreadExecutor();
    }

    private static WorkManagerCore instance;

    public final Database database = new Database();
    public final Trackers trackers;
    public final TaskExecutor workTaskExecutor = new TaskExecutor();

    private WorkManagerCore(Context context) {
        // The singleton keeps the application context when there is one, so it does not hold on to
        // a shorter-lived context passed in.
        this.trackers = new Trackers(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized WorkManagerCore getInstance(Context context) {
        // Only the first caller's context is used. Later calls get the existing core whatever
        // context they pass.
        if (instance == null) instance = new WorkManagerCore(context);
        return instance;
    }
}
