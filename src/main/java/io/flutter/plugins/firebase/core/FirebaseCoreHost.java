package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * firebase_core's host-API side (app.dispatch2.FirebaseMessagingApi is it): work runs on the
 * plugins' cached thread pool and completes a TaskCompletionSource, whose outcome listenToResponse
 * hands to the pigeon result.
 */
public abstract class FirebaseCoreHost {
    /** The task's value goes to success, its failure to error. */
    public static <T> void listenToResponse(TaskCompletionSource<T> source, GeneratedAndroidFirebaseCore.Result<T> result) {
        source.getTask().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                result.success(task.getResult());
            } else {
                result.error(task.getException());
            }
        });
    }
}
