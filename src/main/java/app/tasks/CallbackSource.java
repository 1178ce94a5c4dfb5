package app.tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;

/**
 * A TaskCompletionSource that a background task's callback settles, in each form the FlutterFire
 * branches take (Callback, app.channel.Callback, the pigeon Result): its value is the task's
 * result, its error the task's failure (firebase_core's optionsFromResource hands one to
 * app.bridge.TaskRunner kind 6, setAutomaticDataCollectionEnabled to concurrent.ActionRunnable
 * kind 2).
 */
public class CallbackSource<T> extends TaskCompletionSource<T>
    implements Callback, app.channel.Callback, GeneratedAndroidFirebaseCore.Result<Object> {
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
    public void success(Object result) {
        onSuccess(result);
    }

    @Override
    public void error(Throwable error) {
        setException(error instanceof Exception ? (Exception) error : new RuntimeException(error));
    }

    /**
     * Answers a method call once the task is done: its value, or the plugin's error code with the
     * failure's message.
     */
    public void answer(MethodChannel.Result result, String code) {
        getTask().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                result.success(task.getResult());
            } else {
                Exception e = task.getException();
                result.error(code, e != null ? e.getMessage() : "An unknown error occurred", null);
            }
        });
    }
}
