package app.tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A TaskCompletionSource that a background task's Callback settles: its value is the task's
 * result, its error the task's failure (firebase_core's optionsFromResource hands one to
 * app.bridge.TaskRunner kind 6).
 */
public class CallbackSource<T> extends TaskCompletionSource<T> implements Callback {
    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        setResult((T) result);
    }

    @Override
    public void onError(Exception error) {
        setException(error);
    }
}
