package io.flutter.plugins.camerax;

/**
 * The camera permissions manager: whether a request is ongoing, the listener that reads the
 * request's result, and the registry that the listener is added to.
 */
public final class CameraPermissionsManager {
    /** The request code of the camera permission request. */
    public static final int CAMERA_REQUEST_ID = 9796;
    public boolean ongoing;

    /** Told how a permission request ended: a null code means granted. */
    public interface ResultCallback {
        void onResult(String errorCode, String description);
    }

    /** Where the activity's permission results are sent. */
    public interface PermissionsRegistry {
        void addListener(CameraRequestPermissionsListener listener);
    }

    /** Reads the result of the camera (and audio) permission request, once. */
    public static final class CameraRequestPermissionsListener implements io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener {
        private final ResultCallback callback;
        private boolean alreadyCalled;

        public CameraRequestPermissionsListener(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (alreadyCalled || requestCode != CAMERA_REQUEST_ID) return false;
            alreadyCalled = true;
            if (grantResults.length == 0 || grantResults[0] != 0) {
                callback.onResult("CameraAccessDenied", "Camera access permission was denied.");
            } else if (grantResults.length > 1 && grantResults[1] != 0) {
                callback.onResult("AudioAccessDenied", "Audio access permission was denied.");
            } else {
                callback.onResult(null, null);
            }
            return true;
        }
    }
}
