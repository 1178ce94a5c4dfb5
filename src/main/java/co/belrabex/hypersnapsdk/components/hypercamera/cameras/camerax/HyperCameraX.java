package co.belrabex.hypersnapsdk.components.hypercamera.cameras.camerax;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import app.bridge4.MultiTaskRunnable;
import app.dispatch.DispatchingRunnable;

import co.belrabex.hypersnapsdk.cameras.camerax.HyperCameraXHost;
import co.belrabex.hypersnapsdk.utils.HVLogUtils;
import co.belrabex.hypersnapsdk.utils.Utils;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.Arrays;

/** The KYC camera over CameraX: its host is told of the camera's events. */
public class HyperCameraX {
  private static final String TAG = "HyperCameraX";

  public final HyperCameraXHost host;
  public boolean ready;
  final ImageCapture imageCapture = new ImageCapture();

  public HyperCameraX(HyperCameraXHost host) {
    this.host = host;
  }

  /**
   * Opens the selected camera for the owner's lifecycle: its preview goes to the surface provider,
   * and pictures and the other use cases are bound with it; the host is told when it is ready.
   */
  public void start(LifecycleOwner owner, Context context, CameraSelector selector, Preview.SurfaceProvider surfaceProvider, UseCase... others) {
    ListenableFuture<ProcessCameraProvider> provider = ProcessCameraProvider.getInstance(context);
    provider.addListener(() -> {
      Preview preview = new Preview.Builder().build();
      preview.setSurfaceProvider(surfaceProvider);
      UseCase[] useCases = Arrays.copyOf(others, others.length + 2);
      useCases[others.length] = preview;
      useCases[others.length + 1] = imageCapture;
      try {
        provider.get().bindToLifecycle(owner, selector, useCases);
      } catch (Exception e) {
        HVLogUtils.e(TAG, "The camera could not be opened", e);
        return;
      }
      new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(12, this));
    }, ContextCompat.getMainExecutor(context));
  }

  /** Takes a picture to the host's photo path; saved is told of its file, or of null when it failed, on the main thread. */
  public void takePicture(Utils.FileOperationCallback saved) {
    File file = host.getPhotoPath();
    host.onPictureTaken();
    imageCapture.takePicture(new ImageCapture.OutputFileOptions(file, null), Utils.BACKGROUND, new ImageCapture.OnImageSavedCallback() {
      @Override
      public void onImageSaved(ImageCapture.OutputFileResults results) {
        new Handler(Looper.getMainLooper()).post(new DispatchingRunnable(11, saved, file));
      }

      @Override
      public void onError(ImageCaptureException error) {
        HVLogUtils.e(TAG, "The picture could not be taken", error);
        new Handler(Looper.getMainLooper()).post(new DispatchingRunnable(11, saved, null));
      }
    });
  }

  /** The camera is bound and showing: the host is told it is ready, once. */
  public static void onCameraReady(HyperCameraX camera) {
    if (!camera.ready) {
      camera.ready = true;
      camera.host.onReady();
    }
  }
}
