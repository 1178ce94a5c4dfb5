package io.flutter.plugins.camerax;

import androidx.camera.core.CameraInfo;
import androidx.lifecycle.LiveData;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Objects;

/**
 * CameraInfoHostApi: what a camera's info tells, by identifier (app/story/CallbackDispatcher 22,
 * app/story/DispatchingCallback 27, app/bridge4/MessageDispatcher 22).
 */
public class CameraInfoHostApiImpl {
    public final InstanceManager a;
    /** The instances, as the camera-state and sensor-rotation calls read them. */
    public final InstanceManager b;
    /** Tells Dart of the live data that getCameraState and getZoomState hand out. */
    public final LiveDataFlutterApiWrapper liveDataFlutterApiWrapper;

    public CameraInfoHostApiImpl(BinaryMessenger messenger, InstanceManager instanceManager) {
        this.a = instanceManager;
        this.b = instanceManager;
        this.liveDataFlutterApiWrapper = new LiveDataFlutterApiWrapper(messenger, instanceManager);
    }

    /** getZoomState: the identifier of the camera's zoom-state live data, which Dart is told of first. */
    public Long getZoomState(Long identifier) {
        LiveData<?> zoomState = ((CameraInfo) Objects.requireNonNull(a.getInstance(identifier))).getZoomState();
        liveDataFlutterApiWrapper.create(zoomState, GeneratedCameraXLibrary.LiveDataSupportedType.ZOOM_STATE, () -> {});
        return a.getIdentifierForStrongReference(zoomState);
    }
}
