package firebasecore;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

/**
 * A firebase_core host call run on the plugin's thread pool, picked by kind: 0 initializes the app
 * named appName (the default app when null) with the given options and answers the app as the
 * host's appToResponse builds it (its name, options, data-collection setting and plugin constants).
 */
public final class InitializeTask implements Runnable {
    public final RouterLifecycle host;
    public final App.PigeonFirebaseOptions options;
    public final String appName;
    public final TaskCompletionSource<Object> completion;
    public final int kind;

    public InitializeTask(RouterLifecycle host, App.PigeonFirebaseOptions options, String appName, TaskCompletionSource<Object> completion, int kind) {
        this.host = host;
        this.options = options;
        this.appName = appName;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            String name = appName != null ? appName : FirebaseApp.DEFAULT_APP_NAME;
            FirebaseApp app = FirebaseApp.initializeApp(host.context, options.toFirebaseOptions(), name);
            completion.setResult(Tasks.await(host.appToResponse(app)));
        } catch (Exception e) {
            completion.setException(e);
        }
    }
}
