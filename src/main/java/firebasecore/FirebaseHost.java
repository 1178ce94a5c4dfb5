package firebasecore;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;

import java.util.ArrayList;

import pigeonsupport.PigeonErrors;
import io.flutter.plugins.firebase.core.FirebaseCoreHost;

/**
 * firebase_core's host APIs: their work runs on the plugin's thread pool and settles a
 * TaskCompletionSource, whose outcome goes to the pigeon result.
 */
public final class FirebaseHost {
    private FirebaseHost() {}

    public static <T> void listen(TaskCompletionSource<T> source, GeneratedAndroidFirebaseCore.Result<T> result) {
        FirebaseCoreHost.listenToResponse(source, result);
    }

    /** The error reply of a firebase_core call: the exception's text, its class name and its cause. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        return PigeonErrors.wrapErrorMessageFirst(exception);
    }
}
