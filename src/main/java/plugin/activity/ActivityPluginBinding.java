package plugin.activity;

import android.app.Activity;
import androidx.annotation.NonNull;

/**
 * Binding handed to an {@link ActivityAware} when it is attached to an activity.
 */
public interface ActivityPluginBinding {
    @NonNull
    Activity getActivity();

    interface LifecycleListener {
        void onStart();

        void onStop();
    }
}
