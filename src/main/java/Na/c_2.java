package Na;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;

/**
 * firebase_core's host-API side (app.dispatch2.FirebaseMessagingApi is it): work runs on the
 * plugins' cached thread pool and completes a TaskCompletionSource, whose outcome b hands to the
 * pigeon result.
 */
public abstract class c_2 {
    /** listenToResponse: the task's value goes to success, its failure to error. */
    public static <T> void b(TaskCompletionSource<T> source, GeneratedAndroidFirebaseCore.Result<T> result) {
        source.getTask().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                result.success(task.getResult());
            } else {
                result.error(task.getException());
            }
        });
    }

    /** The same hand-off under the name app.bridge's ChannelMessageDispatcher uses. */
    public static <T> void forwardResult(TaskCompletionSource<T> source, GeneratedAndroidFirebaseCore.Result<T> result) {
        b(source, result);
    }
}
