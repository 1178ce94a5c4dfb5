package plugin.activity;

import androidx.annotation.NonNull;

/**
 * Receives callbacks when an {@code android.app.Activity} is attached, detached
 * or re-attached.
 */
public interface ActivityAware {
    void onAttachedToActivity(@NonNull ActivityPluginBinding binding);

    void onDetachedFromActivity();

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding);
}
