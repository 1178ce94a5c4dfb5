package messaging;

import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's topic subscriptions (Firebase Messaging's topics subscriber, copied): subscribe and
 * unsubscribe operations queue in the store; syncWithDelaySecondsInternal schedules a sync that
 * works through them, syncScheduledOrRunning telling that one is scheduled or running (read under
 * this object's lock). There is no FCM
 * backend: a synced operation changes the local set of subscribed topics.
 */
public class TopicsSubscriber {
    /** A queued operation: subscribe ("S") or unsubscribe ("U") a topic. */
    public static final class Operation {
        public final String type;
        public final String topic;

        public Operation(String type, String topic) {
            this.type = type;
            this.topic = topic;
        }
    }

    /** The queue of pending operations; getNextTopicOperation() is the next one, or null when there is none. */
    public static final class Store {
        private final ArrayDeque<Operation> operations = new ArrayDeque<>();

        public synchronized Operation getNextTopicOperation() {
            return operations.peek();
        }

        public synchronized void add(Operation operation) {
            operations.add(operation);
        }

        synchronized Operation poll() {
            return operations.poll();
        }
    }

    private static final ScheduledExecutorService syncExecutor = Executors.newSingleThreadScheduledExecutor();

    public final Store store = new Store();
    public boolean syncScheduledOrRunning;
    public final Set<String> topics = new LinkedHashSet<>();

    /** Schedules a sync of the queued operations after delaySeconds. */
    public synchronized void syncWithDelaySecondsInternal(long delaySeconds) {
        syncScheduledOrRunning = true;
        syncExecutor.schedule(this::sync, delaySeconds, TimeUnit.SECONDS);
    }

    private void sync() {
        for (Operation operation; (operation = store.poll()) != null; ) {
            synchronized (topics) {
                if ("S".equals(operation.type)) {
                    topics.add(operation.topic);
                } else {
                    topics.remove(operation.topic);
                }
            }
        }
        synchronized (this) {
            syncScheduledOrRunning = false;
        }
    }
}
