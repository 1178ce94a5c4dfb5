/*
 * Registered with a CaptureControl, it turns the next completed or cancelled capture into the
 * completer's outcome, unregistering itself first so that later captures do not reach it.
 */
package capture;

import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureResult;

import camera.CaptureControl;
import futures.ResultHolder;

/** Waits for one capture result: completes the future with it (or fails on cancel) and leaves the control. */
public final class CaptureCallback extends CameraCaptureCallback {
    public final ResultHolder.Completer completer;
    public final CaptureControl control;

    public CaptureCallback(ResultHolder.Completer completer, CaptureControl control) {
        this.completer = completer;
        this.control = control;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureResult result) {
        // Removal during dispatch works because CaptureControl iterates a copy of its callbacks.
        control.removeSessionCameraCaptureCallback(this);
        completer.set(result);
    }

    @Override
    public void onCaptureCancelled() {
        control.removeSessionCameraCaptureCallback(this);
        completer.setException(new IllegalStateException("Capture request is cancelled."));
    }
}
