/*
 * Keeps capture callbacks keyed by callback, each with its executor. Adding the same callback
 * again replaces its executor. onCaptureCompleted dispatches from a copy, so callbacks can remove
 * themselves while they are being told.
 */
package camera;

import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A camera's capture-session callbacks: each added callback hears every completed capture on its
 * executor until it is removed.
 */
public class CaptureControl {
    /**
     * Insertion order is kept, so callbacks are dispatched in the order they were first added.
     */
    private final Map<CameraCaptureCallback, Executor> callbacks = new LinkedHashMap<>();

    public synchronized void addSessionCameraCaptureCallback(Executor executor, CameraCaptureCallback callback) {
        callbacks.put(callback, executor);
    }

    public synchronized void removeSessionCameraCaptureCallback(CameraCaptureCallback callback) {
        callbacks.remove(callback);
    }

    public void onCaptureCompleted(CameraCaptureResult result) {
        Map<CameraCaptureCallback, Executor> snapshot;
        synchronized (this) {
            // The copy is taken under the lock, and dispatch then runs unlocked.
            snapshot = new LinkedHashMap<>(callbacks);
        }
        for (Map.Entry<CameraCaptureCallback, Executor> entry : snapshot.entrySet()) {
            entry.getValue().execute(() -> entry.getKey().onCaptureCompleted(result));
        }
    }
}
