package io.flutter.plugins.camerax;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.res.Configuration;
import android.view.Surface;

/** DeviceOrientationManagerHostApi: its deviceOrientationManager tells the UI's orientation. */
public class DeviceOrientationManagerHostApiImpl implements GeneratedCameraXLibrary.DeviceOrientationManagerHostApi {
    public final DeviceOrientationManager deviceOrientationManager;

    public DeviceOrientationManagerHostApiImpl(Activity activity) {
        this.deviceOrientationManager = new DeviceOrientationManager(activity);
    }

    /**
     * The activity's orientation as Flutter names it; broadcastReceiver is the receiver of orientation changes
     * while they are listened to (stopListeningForDeviceOrientationChange unregisters it).
     */
    public static final class DeviceOrientationManager {
        public final Activity activity;
        public BroadcastReceiver broadcastReceiver;

        public DeviceOrientationManager(Activity activity) {
            this.activity = activity;
        }

        /** From the configuration's orientation and the display's rotation. */
        public Orientation getUiOrientation() {
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            boolean upright = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90;
            switch (activity.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    return upright ? Orientation.PORTRAIT_UP : Orientation.PORTRAIT_DOWN;
                case Configuration.ORIENTATION_LANDSCAPE:
                    return upright ? Orientation.LANDSCAPE_LEFT : Orientation.LANDSCAPE_RIGHT;
                default:
                    return Orientation.PORTRAIT_UP;
            }
        }
    }

    /** Flutter's device orientations. */
    public enum Orientation {
        PORTRAIT_UP, PORTRAIT_DOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT
    }
}
