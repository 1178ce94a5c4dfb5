package io.flutter.plugins.camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Size;
import androidx.camera.core.resolutionselector.ResolutionFilter;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host APIs as Dart reaches them: pigeon messages on the channels that the plugins set up. */
@RunWith(RobolectricTestRunner.class)
public class CameraxHostApiChannelsTest {
  private static final String[] CAMERA = {"android.permission.CAMERA"};
  private BinaryMessenger dart;

  /** Dart's end of the pigeon data types: a ResolutionInfo (128) out, an AuthClassification (130) in. */
  private static final MessageCodec<Object> DATA = new StandardMessageCodec() {
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof Size) {
        stream.write(128);
        value = Arrays.asList(((Size) value).getWidth(), ((Size) value).getHeight());
      }
      super.writeValue(stream, value);
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      if ((type & 0xff) != 130) return super.readValueOfType(type, buffer);
      return io.flutter.plugins.localauth.d_2.a_2.values()[((Number) readValue(buffer)).intValue()];
    }
  };

  @Test
  public void hostApisAnswerPigeonMessagesFromDart() throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(activity);
    CameraAndroidCameraxPlugin camerax = new CameraAndroidCameraxPlugin();
    engine.getPlugins().add(camerax);
    engine.getPlugins().add(new io.flutter.plugins.pathprovider.d_2());
    engine.getPlugins().add(new io.flutter.plugins.localauth.c_2());
    engine.getPlugins().attachToActivity(activity);
    dart = engine.getDartExecutor().dart;

    MessageCodec<Object> permissions = B_2.SystemServicesHostApiCodec.INSTANCE;
    List<?>[] refused = post(permissions, "SystemServicesHostApi.requestCameraPermissions", false);
    engine.getPlugins().onRequestPermissionsResult(9796, CAMERA, new int[] {-1});
    assertEquals("CameraAccessDenied", ((B_2.d_2) await(refused).get(0)).a);
    shadowOf(activity.getApplication()).grantPermissions(CAMERA);
    assertEquals(Arrays.asList((Object) null), send(permissions, "SystemServicesHostApi.requestCameraPermissions", false));

    Object provider = send("ProcessCameraProviderHostApi.getInstance").get(0);
    send("PreviewHostApi.create", 1, 0, null);
    send("ImageCaptureHostApi.create", 2, 0, null, null);
    send("ImageAnalysisHostApi.create", 4, 0, null);
    send("CameraSelectorHostApi.create", 3, 1);
    assertNotNull(send("ProcessCameraProviderHostApi.bindToLifecycle", provider, 3, Arrays.asList(1, 2)).get(0));
    assertEquals(true, send("ProcessCameraProviderHostApi.isBound", provider, 1).get(0));
    assertEquals(false, send("ProcessCameraProviderHostApi.isBound", provider, 4).get(0));
    assertEquals("NullPointerException", send("ProcessCameraProviderHostApi.bindToLifecycle", provider, 99, Arrays.asList(4)).get(1));
    assertEquals(2, ((List<?>) send("ProcessCameraProviderHostApi.getAvailableCameraInfos", provider).get(0)).size());

    send("RecorderHostApi.create", 5, null, null, null);
    assertEquals(-1, ((Number) send("RecorderHostApi.getAspectRatio", 5).get(0)).intValue());
    assertNotNull(send("VideoCaptureHostApi.withOutput", 5).get(0));
    Size preferred = new Size(640, 480);
    assertEquals(Arrays.asList((Object) null), send(DATA, "ResolutionFilterHostApi.createWithOnePreferredSize", 7, preferred));
    ResolutionFilter filter = (ResolutionFilter) camerax.instanceManager.f(7L);
    assertEquals(preferred, filter.filter(Arrays.asList(new Size(1920, 1080), preferred), 0).get(0));

    File picture = new File((String) send("ImageCaptureHostApi.takePicture", 2).get(0));
    assertTrue(picture.length() > 0);
    assertEquals(activity.getFilesDir().getPath(), send("PathProviderApi.getApplicationSupportPath").get(0));
    assertEquals(Arrays.asList(activity.getExternalCacheDir().getPath()), send("PathProviderApi.getExternalCachePaths").get(0));
    assertEquals(true, send("LocalAuthApi.isDeviceSupported").get(0));
    assertEquals(Arrays.asList(io.flutter.plugins.localauth.d_2.a_2.values()), send(DATA, "LocalAuthApi.getEnrolledBiometrics").get(0));
  }

  private List<?> send(String name, Object... args) throws Exception {
    return send(StandardMessageCodec.INSTANCE, name, args);
  }

  private List<?> send(MessageCodec<Object> codec, String name, Object... args) throws Exception {
    return await(post(codec, name, args));
  }

  private List<?>[] post(MessageCodec<Object> codec, String name, Object... args) {
    List<?>[] reply = {null};
    new BasicMessageChannel<>(dart, "dev.flutter.pigeon." + name, codec)
        .send(Arrays.asList(args), value -> reply[0] = (List<?>) value);
    return reply;
  }

  private static List<?> await(List<?>[] reply) throws Exception {
    for (int waited = 0; reply[0] == null && waited < 250; waited++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (reply[0] == null) Thread.sleep(20);
    }
    assertNotNull("no reply", reply[0]);
    return reply[0];
  }
}
