package co.belrabex.hypersnapsdk.components.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.UseCase;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import co.belrabex.hypersnapsdk.components.hypercamera.cameras.camerax.HyperCameraX;
import co.belrabex.hypersnapsdk.helpers.SaveBitmapAsync;

import java.util.ArrayList;

/**
 * The capture screens' camera preview: the camera's frames show in it once the camera is ready; a
 * picture is saved as photoFilename, and listener is told of it.
 */
public class HVFacePreview extends FrameLayout implements Preview.SurfaceProvider {
    public boolean previewShown;
    public final HVFacePreview$hvCamHost$1 host = new HVFacePreview$hvCamHost$1(this);
    public final HyperCameraX camera = new HyperCameraX(host);
    public String photoFilename = "face.jpg";
    /** Told when a picture has been saved (its path), or could not be (cancelled). */
    public SaveBitmapAsync.SaveCallBack listener;
    final TextureView frames;

    public HVFacePreview(Context context) {
        this(context, null);
    }

    public HVFacePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        frames = new TextureView(context);
        addView(frames);
    }

    /** Opens the selected camera for the owner's lifecycle, with the other use cases. */
    public void start(LifecycleOwner owner, CameraSelector selector, UseCase... others) {
        camera.start(owner, getContext(), selector, this, others);
    }

    /** Takes a picture; the preview's saver callback (ActionCallback 4) is told of it. */
    public void capture() {
        String path = host.getPhotoPath().getPath();
        app.story.ActionCallback saved = new app.story.ActionCallback(this, host, path);
        camera.takePicture(file -> {
            if (file != null) host.onPictureSaved(file);
            else host.onPictureFailed();
            saved.onImageSaved(file == null ? null : file.getPath(), new ArrayList<>(), file == null);
        });
    }

    /** The camera's frames are drawn on the preview's texture. */
    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        SurfaceTexture texture = new SurfaceTexture(false);
        texture.setDefaultBufferSize(request.getResolution().getWidth(), request.getResolution().getHeight());
        frames.setSurfaceTexture(texture);
        request.provideSurface(new Surface(texture), ContextCompat.getMainExecutor(getContext()), result -> result.getSurface().release());
    }

    public static void showPreview(HVFacePreview preview) {
        preview.previewShown = true;
        preview.setVisibility(VISIBLE);
    }
}
