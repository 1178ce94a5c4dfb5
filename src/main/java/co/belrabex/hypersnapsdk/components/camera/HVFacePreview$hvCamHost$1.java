package co.belrabex.hypersnapsdk.components.camera;

import android.hardware.Camera;

import androidx.camera.core.ImageProxy;

import java.io.File;
import java.util.List;

import co.belrabex.hypersnapsdk.cameras.camerax.HyperCameraXHost;

/**
 * The preview's camera host: the preview shows once the camera is ready (on the preview's thread),
 * pictures go to the app's files under "hv/" and the preview's photoFilename, and a saved picture's
 * crop path is kept for the capture's result and handed to the preview's listener.
 */
public class HVFacePreview$hvCamHost$1 extends HyperCameraXHost {
    public final HVFacePreview preview;
    public String croppedPicturePath;
    public List savedCaptures;
    public boolean pictureFailed;

    public HVFacePreview$hvCamHost$1(HVFacePreview preview) {
        this.preview = preview;
    }

    /** The picture taken for photoPath was saved: its crop path and captures, none when cancelled. */
    public static void onPictureCaptured(HVFacePreview preview, HVFacePreview$hvCamHost$1 host, String photoPath, String toCropPath, List tempFullScrCapturedBitMaps, boolean cancelled) {
        host.croppedPicturePath = cancelled ? null : toCropPath;
        host.savedCaptures = cancelled ? null : tempFullScrCapturedBitMaps;
        if (preview.listener != null) preview.listener.onImageSaved(host.croppedPicturePath, host.savedCaptures, cancelled);
    }

    @Override public void onReady() { preview.post(new app.handlers.TaskRunner(11, preview)); }
    @Override public void onLayoutChange() {}
    @Override public void onCamerasFound(int cameraCount) {}
    @Override public void showCrossHair(float size, float displacement, boolean show) {}
    @Override public void onViewDimensionChange(int width, int height) {}
    @Override public void onNewPreviewFrame(ImageProxy frame) {}
    @Override public void onFaceDetection(Camera.Face[] faces) {}
    @Override public void onPictureTaken() { pictureFailed = false; }
    @Override public void onPictureReady(byte[] data) {}
    @Override public void onPictureSaved(File file) { croppedPicturePath = file.getPath(); }
    @Override public void onPictureFailed() { pictureFailed = true; }
    @Override public void onCameraFlipCallback() {}
    @Override public void zoomMaxLevel(int zoomMax) {}
    @Override public int getAspectRatio() { return 0; }
    @Override public float getPictureMegapixels() { return 2f; }
    @Override public float getPreviewMegapixels() { return 0.3f; }
    @Override public boolean isShouldCaptureHighResolutionImage() { return false; }
    @Override public File getPhotoDirectory() { return new File(preview.getContext().getFilesDir(), "hv"); }
    @Override public String getPhotoFilename() { return preview.photoFilename; }
}
