package app.tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;

/**
 * A TaskCompletionSource that a background task's Callback, or its pigeon Result, settles: its
 * value is the task's result, its error the task's failure (firebase_core's optionsFromResource
 * hands one to app.bridge.TaskRunner kind 6, setAutomaticDataCollectionEnabled to
 * concurrent.ActionRunnable kind 2).
 */
public class CallbackSource<T> extends TaskCompletionSource<T> implements Callback, GeneratedAndroidFirebaseCore.Result<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        setResult((T) result);
    }

    @Override
    public void onError(Exception error) {
        setException(error);
    }

    @Override
    public void success(T result) {
        setResult(result);
    }

    @Override
    public void error(Throwable error) {
        setException(error instanceof Exception ? (Exception) error : new Exception(error));
    }
}
