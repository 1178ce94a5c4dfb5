/*
 * Adapts ImageCapture save callbacks to a pending Flutter reply. Success replies with the absolute
 * path of the file passed in at construction, not a path read from the output results; failure
 * goes to TakePictureResult.error.
 */
package io.flutter.plugins.camerax;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import java.io.File;
import java.util.ArrayList;

public final class ImageSaveCallback implements ImageCapture.OnImageSavedCallback {
    public final TakePictureResult callback;
    public final File file;

    public ImageSaveCallback(TakePictureResult callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public final void onError(@NonNull ImageCaptureException exception) {
        // The error goes to callback.error unchanged; no reply is built here.
        callback.error(exception);
    }

    @Override
    public final void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
        String absolutePath = file.getAbsolutePath();
        TakePictureResult pendingReply = callback;
        // The path goes at index 0 of the wrapped list, and the list is sent in a single reply.
        ArrayList results = pendingReply.wrapped;
        results.add(0, absolutePath);
        pendingReply.reply.reply(results);
    }
}
