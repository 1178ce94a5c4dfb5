package app.inspect;

import app.campaign.PlotlineSdk;
import app.journey.SessionStore;
import app.plotline.PlotlineTracker;
import app.plotline.SdkUtils;
import installation.TaskRunnable;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's background executors and its batch of events kept on the device (copy mode ALL or
 * SELECTED). Events are added under the lock and sent in one /sdk/event/track request every
 * FLUSH_SECONDS, when the batch reaches BATCH_SIZE, and when an activity resumes. The instance
 * lives in PlotlineSdk.executorHolder; logout shuts both executors down.
 */
public final class ExecutorHolder {
    public static final int BATCH_SIZE = 20;
    public static final long FLUSH_SECONDS = 30;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    public final ReentrantLock lock = new ReentrantLock();
    public final ArrayList<SessionStore> events = new ArrayList<>();

    public static synchronized ExecutorHolder getInstance() {
        PlotlineSdk sdk = PlotlineSdk.getInstance();
        if (sdk.executorHolder == null || sdk.executorHolder.executor.isShutdown()) {
            ExecutorHolder holder = new ExecutorHolder();
            holder.scheduledExecutor.scheduleWithFixedDelay(
                    () -> holder.executor.execute(new MainThreadRunnable(0, holder)),
                    FLUSH_SECONDS, FLUSH_SECONDS, TimeUnit.SECONDS);
            sdk.executorHolder = holder;
        }
        return sdk.executorHolder;
    }

    /** Adds the event to the batch on the SDK's executor. */
    public static void submit(SessionStore event) {
        ExecutorHolder holder = getInstance();
        holder.executor.execute(new TaskRunnable(3, holder, event));
    }

    public static void execute(Runnable runnable) {
        getInstance().executor.execute(runnable);
    }

    /** Called with the lock held. */
    public void addEvent(SessionStore event) {
        events.add(event);
        if (events.size() >= BATCH_SIZE) flush();
    }

    /** Sends the batch, if any, and empties it. */
    public void flush() {
        JSONArray batch = new JSONArray();
        lock.lock();
        try {
            for (SessionStore event : events) {
                JSONObject item = new JSONObject();
                try {
                    item.put("eventName", event.name);
                    if (event.properties != null) item.put("properties", event.properties);
                    item.put("timestamp", event.timestamp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                batch.put(item);
            }
            events.clear();
        } finally {
            lock.unlock();
        }
        if (batch.length() > 0) PlotlineTracker.sendEvents(batch, new SdkUtils(27));
    }
}
