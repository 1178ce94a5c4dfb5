/*
 * Turns Dart's option map into one CaptureRequestOptions and registers it under the identifier
 * Dart chose. Every entry is applied to a single builder before it is built.
 */
package io.flutter.plugins.camerax;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.interop.CaptureRequestOptions;

import java.util.Map;

/**
 * CaptureRequestOptionsHostApi: create builds the capture-request options from Dart's map of key
 * index (CaptureRequestKeySupportedType: 0 is CONTROL_AE_LOCK) to value; a null value clears the key.
 */
public class CaptureRequestOptionsHostApiImpl {
    public final InstanceManager instanceManager;

    public CaptureRequestOptionsHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    public void create(Long identifier, Map<Object, Object> options) {
        CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder();
        for (Map.Entry<Object, Object> option : options.entrySet()) {
            // Only key index 0 is accepted, and any other index aborts the whole call before
            // anything is registered, so partly built options are never added.
            if (((Number) option.getKey()).intValue() != 0) throw new IllegalArgumentException("Unsupported capture request key: " + option.getKey());
            // A non-null value must be a Boolean for CONTROL_AE_LOCK. For example, {0: true} locks
            // auto-exposure and {0: null} removes any setting of the key.
            if (option.getValue() == null) builder.clearCaptureRequestOption(CaptureRequest.CONTROL_AE_LOCK);
            else builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_LOCK, (Boolean) option.getValue());
        }
        instanceManager.addDartCreatedInstance(identifier, builder.build());
    }
}
