package firebasecore;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.firebase.core.FirebaseCoreHost;

/**
 * firebase_core's plugin host: the application context its apps are initialized in; a host call's
 * TaskCompletionSource settles the pigeon result (forwardResult). Its host side (FirebaseCoreHost) is
 * app.dispatch2.FirebaseMessagingApi, which the plugin registers.
 */
public class RouterLifecycle extends FirebaseCoreHost {
    public final Context context;

    public RouterLifecycle(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** firebaseAppToMap: the app's answer to Dart (app.dispatch2.DispatchTask 0), built on the plugins' thread pool. */
    public Task<Object> appToResponse(FirebaseApp app) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        FlutterFirebasePlugin.cachedThreadPool.execute(new app.dispatch2.DispatchTask(this, app, source, 0));
        return source.getTask();
    }

    public static <T> void forwardResult(TaskCompletionSource<T> source, GeneratedAndroidFirebaseCore.Result<T> result) {
        FirebaseCoreHost.listenToResponse(source, result);
    }
}
