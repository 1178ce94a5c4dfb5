package io.flutter.plugins.camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraxPluginTest {
  private FragmentActivity activity;
  private FlutterEngine engine;
  private CameraAndroidCameraxPlugin plugin;
  private final List<Object> replies = new ArrayList<>();

  @Before
  public void attach() {
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    engine = new FlutterEngine(activity);
    plugin = new CameraAndroidCameraxPlugin();
    engine.getPlugins().add(plugin);
    engine.getPlugins().attachToActivity(activity);
  }

  @Test
  public void imageAnalysisIsCreatedBoundAndItsAnalyzerSetAndCleared() throws Exception {
    X_2 instances = plugin.instanceManager;
    instances.a(1L, ProcessCameraProvider.getInstance(activity).get());
    instances.a(2L, CameraSelector.DEFAULT_BACK_CAMERA);
    List<ImageProxy> frames = new ArrayList<>();
    instances.a(3L, (ImageAnalysis.Analyzer) frames::add);

    plugin.imageAnalysisHostApi.b(4L, 1L, null);
    ImageAnalysis analysis = (ImageAnalysis) instances.f(4L);
    assertEquals(1, analysis.getTargetRotation());
    Long camera = plugin.processCameraProviderHostApi.a(1L, 2L, Arrays.asList(4L));
    assertTrue(plugin.processCameraProviderHostApi.c(1L, 4L));
    assertEquals(2, plugin.processCameraProviderHostApi.b(1L).size());
    assertTrue(plugin.cameraHostApi.a(camera) >= 65536);

    plugin.imageAnalysisHostApi.c(4L, 3L);
    assertEquals(1000L, instances.j);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, frames.size());
    assertEquals(3, plugin.imageProxyHostApi.a(instances.b(frames.get(0))).size());

    plugin.imageAnalysisHostApi.a(4L);
    assertNull(analysis.mSubscribedAnalyzer);
    assertEquals(3000L, instances.j);
  }

  @Test
  public void takePictureRepliesWithTheSavedFilesPath() throws Exception {
    File file = File.createTempFile("CAP", ".jpg", activity.getCacheDir());
    J_2 result = new J_2(new ArrayList<>(), replies::add);
    new ImageCapture().takePicture(new ImageCapture.OutputFileOptions(file, null), Runnable::run, new ImageSaveCallback(result, file));
    assertEquals(Arrays.asList(file.getAbsolutePath()), replies.get(0));
    assertTrue(file.length() > 0);
  }

  @Test
  public void cameraPermissionResultRepliesNullWhenGrantedAndErrorDataWhenRefused() {
    p_2.a_2 granted = new p_2.a_2((code, description) -> reply(code, description));
    assertTrue(granted.onRequestPermissionsResult(p_2.CAMERA_REQUEST_ID, new String[] {"android.permission.CAMERA"}, new int[] {0}));
    p_2.a_2 refused = new p_2.a_2((code, description) -> reply(code, description));
    engine.getPlugins().addRequestPermissionsResultListener(refused);
    engine.getPlugins().onRequestPermissionsResult(p_2.CAMERA_REQUEST_ID, new String[] {"android.permission.CAMERA"}, new int[] {-1});
    engine.getPlugins().onRequestPermissionsResult(p_2.CAMERA_REQUEST_ID, new String[] {"android.permission.CAMERA"}, new int[] {0});

    assertEquals(2, replies.size());
    assertNull(((List<?>) replies.get(0)).get(0));
    B_2.d_2 error = (B_2.d_2) ((List<?>) replies.get(1)).get(0);
    assertEquals("CameraAccessDenied", error.a);
    assertEquals("Camera access permission was denied.", error.b);
  }

  private void reply(String code, String description) {
    B_2.d_2 error = null;
    if (code != null) {
      error = new B_2.d_2();
      error.a = code;
      error.b = description;
    }
    new ResultReply(new ArrayList<>(), replies::add).replySuccess(error);
  }
}
