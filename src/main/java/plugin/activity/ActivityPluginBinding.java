package plugin.activity;

/**
 * Binding handed to an {@link ActivityAware} when it is attached to an activity.
 */
public interface ActivityPluginBinding {
    interface LifecycleListener {
        void onStart();

        void onStop();
    }
}
