package app.camera2;

import android.hardware.camera2.TotalCaptureResult;

import java.util.HashSet;

/** The camera control's capture-result listeners. */
public final class ConfigHolder {
    private ConfigHolder() {
    }

    /** Told of each capture result; returns true once it needs no more. */
    public interface ResultListener {
        boolean onCaptureResult(TotalCaptureResult result);
    }

    /** The session callback that hands capture results to its listeners. */
    public static class SessionCallback {
        public final HashSet<ResultListener> listeners = new HashSet<>();
    }
}
