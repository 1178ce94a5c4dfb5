package firebasecore;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;

/**
 * A firebase_core host call run on the plugin's thread pool, picked by kind: 0 initializes the app
 * named appName (the default app when null) with the given options and answers its name, options
 * and data-collection setting.
 */
public final class InitializeTask implements Runnable {
    public final RouterLifecycle host;
    public final App.BackgroundMessage options;
    public final String appName;
    public final TaskCompletionSource<Object> completion;
    public final int kind;

    public InitializeTask(RouterLifecycle host, App.BackgroundMessage options, String appName, TaskCompletionSource<Object> completion, int kind) {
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
            HashMap<String, Object> response = new HashMap<>();
            response.put("name", app.getName());
            response.put("options", App.BackgroundMessage.of(app.getOptions()).toMap());
            response.put("isAutomaticDataCollectionEnabled", app.isDataCollectionDefaultEnabled());
            response.put("pluginConstants", new HashMap<String, Object>());
            completion.setResult(response);
        } catch (Exception e) {
            completion.setException(e);
        }
    }
}
