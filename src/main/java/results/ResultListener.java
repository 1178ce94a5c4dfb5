package results;

import androidx.activity.result.ActivityResultCallback;

/** Receives an activity's or fragment's result (a consent answer, an activity result). */
public interface ResultListener extends ActivityResultCallback<Object> {
    void onResult(Object result);

    @Override
    default void onActivityResult(Object result) {
        onResult(result);
    }
}
