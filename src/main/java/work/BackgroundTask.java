package work;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

/**
 * A firebase_core app setting run on the plugin's thread pool, picked by kind: 2 turns the named
 * app's automatic data collection on or off. The source completes with null, or fails.
 */
public final class BackgroundTask implements Runnable {
    public final String appName;
    public final Boolean enabled;
    public final TaskCompletionSource<Object> source;
    public final int kind;

    public BackgroundTask(String appName, Boolean enabled, TaskCompletionSource<Object> source, int kind) {
        this.appName = appName;
        this.enabled = enabled;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            FirebaseApp.getInstance(appName).setDataCollectionDefaultEnabled(enabled);
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
