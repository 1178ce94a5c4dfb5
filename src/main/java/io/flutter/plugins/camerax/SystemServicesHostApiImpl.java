/*
 * Serves Dart's system-service calls from the Android Context. getTempFilePath creates an empty
 * file in the app's cache directory and returns its path, rethrowing I/O and security failures as
 * runtime errors.
 */
package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;

/** SystemServicesHostApi: camera permissions (requested by CallHandler) and temporary files. */
public class SystemServicesHostApiImpl implements GeneratedCameraXLibrary.SystemServicesHostApi {
    public Context context;
    public FragmentActivity activity;
    public CameraPermissionsManager.PermissionsRegistry permissionsRegistry;

    public SystemServicesHostApiImpl(Context context) {
        this.context = context;
    }

    /** getTempFilePath: a new temporary file in the cache directory. */
    @Override
    public String getTempFilePath(String prefix, String suffix) {
        try {
            // File.createTempFile builds a unique name from the prefix, generated characters and
            // the suffix. A prefix shorter than three characters throws IllegalArgumentException,
            // which is not caught here.
            return File.createTempFile(prefix, suffix, context.getCacheDir()).toString();
        } catch (IOException | SecurityException e) {
            throw new RuntimeException("getTempFilePath_failure: SystemServicesHostApiImpl.getTempFilePath encountered an exception: " + e, e);
        }
    }
}
