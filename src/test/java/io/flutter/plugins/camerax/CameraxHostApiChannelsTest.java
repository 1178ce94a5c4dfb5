/*
 * Drives the camera, path-provider, local-auth and video-player plugins under Robolectric the way
 * Dart would, by sending pigeon messages on their channels. Before each test, attach() puts all
 * four plugins on one FlutterEngine over a FragmentActivity and plays the Dart side of three
 * camera callback channels, keeping the latest message of each in fromHost. Tests send argument
 * lists through post or send, and await idles the main looper until the reply list arrives. A
 * reply holds the result at index 0, or an exception class name at index 1. Identifiers chosen by
 * the test name instances that later messages refer to, so the order of sends matters.
 */
package io.flutter.plugins.camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.util.Size;
import android.hardware.camera2.CaptureRequest;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraState;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.UseCase;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionFilter;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host APIs as Dart reaches them: pigeon messages on the channels that the plugins set up. */
@RunWith(RobolectricTestRunner.class)
public class CameraxHostApiChannelsTest {
  /**
   * Used twice: first to refuse the pending permission request, then to grant the permission on
   * the shadow application so the second request finds it already held.
   */
  private static final String[] CAMERA = {"android.permission.CAMERA"};
  /**
   * Kept as a field so assertions can reach its previewHostApi and instanceManager after the
   * engine adds it; videoPlayer (host) and localAuth (authHelper) are kept for the same reason.
   */
  private final CameraAndroidCameraxPlugin camerax = new CameraAndroidCameraxPlugin();
  private final videoplayer.VideoPlayerPlugin videoPlayer = new videoplayer.VideoPlayerPlugin();
  private final io.flutter.plugins.localauth.LocalAuthPlugin localAuth = new io.flutter.plugins.localauth.LocalAuthPlugin();
  /** The messages of the plugin's Dart-side APIs, by API. */
  private final java.util.Map<String, List<?>> fromHost = new java.util.HashMap<>();
  private FragmentActivity activity;
  private FlutterEngine engine;
  /**
   * The engine's messenger; channels opened on it here act as the Dart end of each plugin channel.
   */
  private BinaryMessenger dart;

  /**
   * Dart's end of the pigeon data types: a ResolutionInfo (128), a video's CreateMessage (128, given
   * by its URI), a StorageDirectory (129, given by its name) and AuthOptions (132) out; an AuthResult
   * (129) and an AuthClassification (130) in, any other data type as its fields.
   */
  private static final MessageCodec<Object> DATA = new StandardMessageCodec() {
    // Writes a custom type byte and then passes a replacement value to the standard encoder, which
    // encodes the payload after the tag; for example, new Size(640, 480) goes out as byte 128
    // followed by the standard list [640, 480].
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof Size) {
        stream.write(128);
        value = Arrays.asList(((Size) value).getWidth(), ((Size) value).getHeight());
      } else if (value instanceof URI) {
        stream.write(128);
        // Sends a five-field list with the URI's string second and an empty map last; every other
        // field is null.
        value = Arrays.asList(null, value.toString(), null, null, new java.util.HashMap<>());
      } else if (value instanceof io.flutter.plugins.localauth.Messages.AuthOptions) {
        io.flutter.plugins.localauth.Messages.AuthOptions options = (io.flutter.plugins.localauth.Messages.AuthOptions) value;
        stream.write(132);
        // The three option flags go out as a list in the order a, b, c.
        value = Arrays.asList(options.a, options.b, options.c);
      } else if (value instanceof String && Environment.DIRECTORY_PICTURES.equals(value)) {
        stream.write(129);
        // The directory is sent as the enum's ordinal under tag 129, not as its name.
        value = io.flutter.plugins.pathprovider.Messages.StorageDirectory.PICTURES.ordinal();
      }
      super.writeValue(stream, value);
    }

    // Standard tags are decoded as usual, and 129 and 130 become local-auth enums indexed by the
    // integer that follows. Any other custom tag, such as 128, yields the next value, which is the
    // type's field list; this is why getResolutionInfo's answer can be compared with
    // Arrays.asList(640L, 480L).
    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      // The mask turns the signed byte into 0 to 255; without it, tag 129 would read as -127 and
      // fall into the standard branch.
      if ((type & 0xff) < 128) return super.readValueOfType(type, buffer);
      // The ordinal indexes values() directly, so an integer outside the enum's range would throw
      // instead of decoding.
      if ((type & 0xff) == 129) return io.flutter.plugins.localauth.Messages.AuthResult.values()[((Number) readValue(buffer)).intValue()];
      if ((type & 0xff) != 130) return readValue(buffer);
      return io.flutter.plugins.localauth.Messages.AuthClassification.values()[((Number) readValue(buffer)).intValue()];
    }
  };

  /**
   * Runs before each test and builds a fresh activity and engine, so instance identifiers never
   * carry over from one test to the next.
   */
  @Before
  public void attach() {
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    engine = new FlutterEngine(activity);
    // All plugins are added before attachToActivity, so each is on the engine when it attaches to
    // the activity.
    engine.getPlugins().add(camerax);
    engine.getPlugins().add(new io.flutter.plugins.pathprovider.PathProviderPlugin());
    engine.getPlugins().add(localAuth);
    engine.getPlugins().add(videoPlayer);
    engine.getPlugins().attachToActivity(activity);
    dart = engine.getDartExecutor().dart;
    // Plays the Flutter-side APIs that the camera plugin calls; each entry in fromHost is
    // overwritten by the next message on its channel, and every message is answered with [null] as
    // a void success.
    for (String api : new String[] {"LiveDataFlutterApi.create", "AnalyzerFlutterApi.analyze", "ObserverFlutterApi.onChanged"}) {
      new BasicMessageChannel<>(dart, "dev.flutter.pigeon." + api, DATA).setMessageHandler((message, reply) -> {
        fromHost.put(api, (List<?>) message);
        reply.reply(Arrays.asList((Object) null));
      });
    }
  }

  /**
   * The sends build on one another: the preview, image capture and analysis use cases and the
   * camera selector are created under ids 1, 2, 4 and 3, then bound to get a camera, whose info,
   * state, zoom, control and resolution objects are then checked.
   */
  @Test
  public void cameraUseCasesAnswerPigeonMessagesFromDart() throws Exception {
    MessageCodec<Object> permissions = GeneratedCameraXLibrary.SystemServicesHostApiCodec.INSTANCE;
    // post is used here because no reply comes until the permission result arrives on the next
    // line.
    List<?>[] refused = post(permissions, "SystemServicesHostApi.requestCameraPermissions", false);
    // -1 is PackageManager.PERMISSION_DENIED, which makes the pending request answer with the
    // error data checked next.
    engine.getPlugins().onRequestPermissionsResult(9796, CAMERA, new int[] {-1});
    assertEquals("CameraAccessDenied", ((GeneratedCameraXLibrary.CameraPermissionsErrorData) await(refused).get(0)).errorCode);
    shadowOf(activity.getApplication()).grantPermissions(CAMERA);
    // With the permission granted, the request answers [null] at once.
    assertEquals(Arrays.asList((Object) null), send(permissions, "SystemServicesHostApi.requestCameraPermissions", false));

    Object provider = send("ProcessCameraProviderHostApi.getInstance").get(0);
    send("PreviewHostApi.create", 1, 0, null);
    // The answer is the id of the surface producer the preview host API created.
    Object texture = send("PreviewHostApi.setSurfaceProvider", 1).get(0);
    assertEquals(camerax.previewHostApi.surfaceProducer.id(), ((Number) texture).longValue());
    send("ImageCaptureHostApi.create", 2, 0, null, null);
    send("ImageAnalysisHostApi.create", 4, 0, null);
    send("AnalyzerHostApi.create", 8);
    assertEquals(Arrays.asList((Object) null), send("ImageAnalysisHostApi.setAnalyzer", 4, 8));
    send("CameraSelectorHostApi.create", 3, 1);
    // Binds use cases 1, 2 and 4 through selector 3 and answers the camera's identifier.
    Object camera = send("ProcessCameraProviderHostApi.bindToLifecycle", provider, 3, Arrays.asList(1, 2, 4)).get(0);
    // Sent with DATA so that the reply's type 128 decodes to its field list.
    assertEquals(Arrays.asList(640L, 480L), send(DATA, "PreviewHostApi.getResolutionInfo", 1).get(0));
    assertEquals(true, send("ProcessCameraProviderHostApi.isBound", provider, 1).get(0));
    send("ImageCaptureHostApi.create", 5, 0, null, null);
    // Use case 5 was created after binding, so it is not bound.
    assertEquals(false, send("ProcessCameraProviderHostApi.isBound", provider, 5).get(0));
    // Selector 99 was never created, so the reply is an error whose class name is at index 1.
    assertEquals("NullPointerException", send("ProcessCameraProviderHostApi.bindToLifecycle", provider, 99, Arrays.asList(4)).get(1));
    assertEquals(2, ((List<?>) send("ProcessCameraProviderHostApi.getAvailableCameraInfos", provider).get(0)).size());

    // The bound analysis hands its frame to Dart, which reads its planes, closes it and clears the analyzer.
    shadowOf(Looper.getMainLooper()).idle();
    // The analyze message carries the analyzer id first and the frame's identifier second.
    Object frame = fromHost.get("AnalyzerFlutterApi.analyze").get(1);
    assertEquals(8L, fromHost.get("AnalyzerFlutterApi.analyze").get(0));
    assertTrue(camerax.instanceManager.getInstance(((Number) frame).longValue()) instanceof ImageProxy);
    assertEquals(3, ((List<?>) send("ImageProxyHostApi.getPlanes", frame).get(0)).size());
    assertEquals(Arrays.asList((Object) null), send("ImageProxyHostApi.close", frame));
    assertEquals(Arrays.asList((Object) null), send("ImageAnalysisHostApi.clearAnalyzer", 4));
    // clearAnalyzer leaves the analysis use case with no subscribed analyzer.
    assertNull(((ImageAnalysis) camerax.instanceManager.getInstance(4L)).mSubscribedAnalyzer);

    Object cameraState = send("CameraInfoHostApi.getCameraState", camera).get(0);
    // Asking for the state makes the plugin announce the LiveData to Dart under the same
    // identifier it returns.
    assertEquals(cameraState, fromHost.get("LiveDataFlutterApi.create").get(0));
    Object stateId = send("LiveDataHostApi.getValue", cameraState, null).get(0);
    assertEquals(CameraState.Type.OPEN, ((CameraState) camerax.instanceManager.getInstance(((Number) stateId).longValue())).getType());
    send("ObserverHostApi.create", 12);
    assertEquals(Arrays.asList((Object) null), send("LiveDataHostApi.observe", cameraState, 12));
    assertEquals("NullPointerException", send("LiveDataHostApi.observe", cameraState, 99).get(1));
    // Observing delivers the current value at once as [observer id, state id].
    assertEquals(Arrays.asList(12L, stateId), fromHost.get("ObserverFlutterApi.onChanged"));
    assertEquals(Arrays.asList((Object) null), send("LiveDataHostApi.removeObservers", cameraState));
    assertFalse(((LiveData<?>) camerax.instanceManager.getInstance(((Number) cameraState).longValue())).hasObservers());
    // dispose removes the instance, so the lookup on the next line finds nothing.
    assertEquals(Arrays.asList((Object) null), send("JavaObjectHostApi.dispose", 12));
    assertNull(camerax.instanceManager.getInstance(12L));

    assertEquals(Arrays.asList((Object) null), send("ImageCaptureHostApi.setFlashMode", 2, 1));
    assertEquals(1, ((ImageCapture) camerax.instanceManager.getInstance(2L)).getFlashMode());
    // takePicture answers a file path, and the file must hold data.
    File picture = new File((String) send("ImageCaptureHostApi.takePicture", 2).get(0));
    assertTrue(picture.length() > 0);

    // The camera's info and control: zoom, and focus on a metering point.
    CameraInfo info = (CameraInfo) camerax.instanceManager.getInstance(((Number) camera).longValue());
    // The reply is a Long, so the int rotation is widened before comparing.
    assertEquals((long) info.getSensorRotationDegrees(), send("CameraInfoHostApi.getSensorRotationDegrees", camera).get(0));
    Object camera2Info = send("Camera2CameraInfoHostApi.createFrom", camera).get(0);
    assertEquals(Camera2CameraInfo.from(info).getCameraId(), send("Camera2CameraInfoHostApi.getCameraId", camera2Info).get(0));
    Object control = send("CameraHostApi.getCameraControl", camera).get(0);
    assertEquals(Arrays.asList((Object) null), send("CameraControlHostApi.setZoomRatio", control, 2.0));
    assertEquals(2f, info.getZoomState().getValue().getZoomRatio(), 0f);
    // A ratio of 10.0 is refused with IllegalArgumentException, and the earlier ratio of 2 stays
    // in the zoom state.
    assertEquals("IllegalArgumentException", send("CameraControlHostApi.setZoomRatio", control, 10.0).get(1));
    Object zoomState = send("CameraInfoHostApi.getZoomState", camera).get(0);
    // The zoom state's create message has overwritten the camera state's; its second field lists
    // the ZOOM_STATE ordinal.
    assertEquals(Arrays.asList(zoomState, Arrays.asList(GeneratedCameraXLibrary.LiveDataSupportedType.ZOOM_STATE.ordinal())), fromHost.get("LiveDataFlutterApi.create"));
    assertTrue(camerax.instanceManager.getInstance(((Number) zoomState).longValue()) == info.getZoomState());
    send("Camera2CameraControlHostApi.create", 16, control);
    java.util.Map<Integer, Object> aeLock = new java.util.HashMap<>();
    aeLock.put(0, true);
    send("CaptureRequestOptionsHostApi.create", 17, aeLock);
    assertEquals(Arrays.asList((Object) null), send("Camera2CameraControlHostApi.addCaptureRequestOptions", 16, 17));
    assertEquals(true, ((Camera2CameraControl) camerax.instanceManager.getInstance(16L)).getCaptureRequestOptions().getCaptureRequestOption(CaptureRequest.CONTROL_AE_LOCK));
    // Creates point 9 at x 0.5, y 0.25; the size and factory arguments are null.
    send("MeteringPointHostApi.create", 9, 0.5, 0.25, null, null);
    assertEquals(0.25f, ((MeteringPoint) camerax.instanceManager.getInstance(9L)).getY(), 0f);
    assertEquals(0.15f, ((Number) send("MeteringPointHostApi.getDefaultPointSize").get(0)).floatValue(), 0f);
    send("FocusMeteringActionHostApi.create", 10, Arrays.asList(9), false);
    Object focus = send("CameraControlHostApi.startFocusAndMetering", control, 10).get(0);
    assertTrue(((FocusMeteringResult) camerax.instanceManager.getInstance(((Number) focus).longValue())).isFocusSuccessful());
    // A point at x 1.5 makes startFocusAndMetering answer with IllegalArgumentException.
    send("MeteringPointHostApi.create", 11, 1.5, 0.5, null, null);
    send("FocusMeteringActionHostApi.create", 19, Arrays.asList(11), false);
    assertEquals("IllegalArgumentException", send("CameraControlHostApi.startFocusAndMetering", control, 19).get(1));
    assertEquals(Arrays.asList((Object) null), send("CameraControlHostApi.cancelFocusAndMetering", control));
    assertEquals("PORTRAIT_UP", send("DeviceOrientationManagerHostApi.getUiOrientation").get(0));
    Size preferred = new Size(640, 480);
    // DATA sends the Size as tag 128 with [640, 480].
    assertEquals(Arrays.asList((Object) null), send(DATA, "ResolutionStrategyHostApi.create", 6, preferred, 0));
    assertEquals(preferred, ((ResolutionStrategy) camerax.instanceManager.getInstance(6L)).getBoundSize());
    assertEquals(Arrays.asList((Object) null), send(DATA, "ResolutionFilterHostApi.createWithOnePreferredSize", 7, preferred));
    ResolutionFilter filter = (ResolutionFilter) camerax.instanceManager.getInstance(7L);
    // Given 1920x1080 and 640x480, the filter puts the preferred 640x480 first.
    assertEquals(preferred, filter.filter(Arrays.asList(new Size(1920, 1080), preferred), 0).get(0));
    assertEquals(Arrays.asList((Object) null), send("AspectRatioStrategyHostApi.create", 18, 1, AspectRatioStrategy.FALLBACK_RULE_AUTO));
    AspectRatioStrategy aspectRatio = (AspectRatioStrategy) camerax.instanceManager.getInstance(18L);
    assertEquals(1, aspectRatio.getPreferredAspectRatio());
    // Builds selector 15 from strategy 6, filter 7 and aspect ratio 18; the checks below compare
    // by identity.
    assertEquals(Arrays.asList((Object) null), send("ResolutionSelectorHostApi.create", 15, 6, 7, 18));
    assertTrue(((ResolutionSelector) camerax.instanceManager.getInstance(15L)).getResolutionFilter() == filter);
    assertTrue(((ResolutionSelector) camerax.instanceManager.getInstance(15L)).getAspectRatioStrategy() == aspectRatio);

    // After unbindAll, preview 1, which was bound before, is reported unbound.
    assertEquals(Arrays.asList((Object) null), send("ProcessCameraProviderHostApi.unbindAll", provider));
    assertEquals(false, send("ProcessCameraProviderHostApi.isBound", provider, 1).get(0));
  }

  /**
   * Records with recorder 5 into a cache file, then wraps the same recorder in a video capture and
   * builds a quality selector from two ids.
   */
  @Test
  public void videoIsRecordedToTheGivenFile() throws Exception {
    send("RecorderHostApi.create", 5, null, 5000000, null);
    // Created with a null aspect ratio, the recorder reports -1.
    assertEquals(-1, ((Number) send("RecorderHostApi.getAspectRatio", 5).get(0)).intValue());
    assertEquals(5000000L, ((Number) send("RecorderHostApi.getTargetVideoEncodingBitRate", 5).get(0)).longValue());
    File video = new File(activity.getCacheDir(), "REC.mp4");
    // The pending recording and the recording are passed on by their returned identifiers.
    Object pending = send("RecorderHostApi.prepareRecording", 5, video.getPath()).get(0);
    Object recording = send("PendingRecordingHostApi.start", pending).get(0);
    assertEquals(Arrays.asList((Object) null), send("RecordingHostApi.pause", recording));
    assertEquals(Arrays.asList((Object) null), send("RecordingHostApi.stop", recording));
    assertTrue(video.length() > 0);
    assertEquals(Arrays.asList((Object) null), send("RecordingHostApi.close", recording));
    // Id 99 names no recording, so the reply is a NullPointerException error.
    assertEquals("NullPointerException", send("RecordingHostApi.close", 99).get(1));

    // withOutput reuses recorder 5 from above.
    Object videoCapture = send("VideoCaptureHostApi.withOutput", 5).get(0);
    assertEquals(Arrays.asList((Object) null), send("VideoCaptureHostApi.setTargetRotation", videoCapture, 3));
    assertEquals(3, ((UseCase) camerax.instanceManager.getInstance(((Number) videoCapture).longValue())).getTargetRotation());
    send("FallbackStrategyHostApi.create", 13, 1, 0);
    send("QualitySelectorHostApi.create", 14, Arrays.asList(2, 1), 13);
    QualitySelector qualities = (QualitySelector) camerax.instanceManager.getInstance(14L);
    // Qualities [2, 1] come out as FHD then HD, with fallback strategy 13 attached by identity.
    assertEquals(Arrays.asList(Quality.FHD, Quality.HD), qualities.getPreferredQualityList());
    assertTrue(qualities.getFallbackStrategy() == camerax.instanceManager.getInstance(13L));
  }

  /**
   * Checks path-provider answers against the activity's directories, local-auth support and
   * authentication, and video-player volume and dispose.
   */
  @Test
  public void pathProviderLocalAuthAndVideoPlayerAnswer() throws Exception {
    assertEquals(activity.getFilesDir().getPath(), send("PathProviderApi.getApplicationSupportPath").get(0));
    assertEquals(activity.getExternalFilesDir(null).getPath(), send("PathProviderApi.getExternalStoragePath").get(0));
    assertEquals(Arrays.asList(activity.getExternalCacheDir().getPath()), send("PathProviderApi.getExternalCachePaths").get(0));
    // DATA turns the pictures directory name into StorageDirectory's ordinal under tag 129.
    assertEquals(Arrays.asList(activity.getExternalFilesDir("Pictures").getPath()), send(DATA, "PathProviderApi.getExternalStoragePaths", Environment.DIRECTORY_PICTURES).get(0));
    assertEquals(true, send("LocalAuthApi.isDeviceSupported").get(0));
    assertEquals(true, send("LocalAuthApi.deviceCanSupportBiometrics").get(0));
    // DATA decodes each tag 130 in the reply list to an AuthClassification.
    assertEquals(Arrays.asList(io.flutter.plugins.localauth.Messages.AuthClassification.values()), send(DATA, "LocalAuthApi.getEnrolledBiometrics").get(0));
    // The prompt waits for the user, who cancels it; a second request meanwhile is refused.
    io.flutter.plugins.localauth.Messages.AuthOptions biometricOnly = new io.flutter.plugins.localauth.Messages.AuthOptions();
    biometricOnly.a = true;
    // Posted without waiting, because the prompt holds its reply until the user acts.
    List<?>[] authenticated = post(DATA, "LocalAuthApi.authenticate", biometricOnly, null);
    // While the first prompt is open, a second request is answered at once with
    // ERROR_ALREADY_IN_PROGRESS.
    assertEquals(io.flutter.plugins.localauth.Messages.AuthResult.ERROR_ALREADY_IN_PROGRESS, send(DATA, "LocalAuthApi.authenticate", biometricOnly, null).get(0));
    ((io.flutter.plugins.localauth.AuthenticationHelper) localAuth.authHelper).onAuthenticationError(BiometricPrompt.ERROR_NEGATIVE_BUTTON, "Cancel");
    // The negative button's error ends the first request as FAILURE.
    assertEquals(io.flutter.plugins.localauth.Messages.AuthResult.FAILURE, await(authenticated).get(0));

    // DATA sends the URI as the five-field create message, and the reply is the texture id used
    // below.
    Long texture = (Long) send(DATA, "AndroidVideoPlayerApi.create", URI.create("file:video.mp4")).get(0);
    assertEquals(Arrays.asList((Object) null), send("AndroidVideoPlayerApi.setVolume", texture, 1.7));
    // A volume of 1.7 ends up as 1 on the player.
    assertEquals(1f, videoPlayer.host.getPlayer(texture).player.getVolume(), 0f);
    assertEquals(Arrays.asList((Object) null), send("AndroidVideoPlayerApi.dispose", texture));
    // Once disposed, the texture id no longer names a player, and the reply is
    // IllegalStateException.
    assertEquals("IllegalStateException", send("AndroidVideoPlayerApi.setVolume", texture, 0.5).get(1));
  }

  private List<?> send(String name, Object... args) throws Exception {
    return send(StandardMessageCodec.INSTANCE, name, args);
  }

  private List<?> send(MessageCodec<Object> codec, String name, Object... args) throws Exception {
    return await(post(codec, name, args));
  }

  /**
   * The reply is stored in a one-element array so the callback can fill it in; the arguments
   * travel as one list on "dev.flutter.pigeon." plus the API name.
   */
  private List<?>[] post(MessageCodec<Object> codec, String name, Object... args) {
    List<?>[] reply = {null};
    new BasicMessageChannel<>(dart, "dev.flutter.pigeon." + name, codec)
        .send(Arrays.asList(args), value -> reply[0] = (List<?>) value);
    return reply;
  }

  private static List<?> await(List<?>[] reply) throws Exception {
    // Idles the main looper for up to 250 rounds and sleeps 20 ms after each round without a
    // reply, which is at most 5000 ms of sleep before the assertion fails with "no reply".
    for (int waited = 0; reply[0] == null && waited < 250; waited++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (reply[0] == null) Thread.sleep(20);
    }
    assertNotNull("no reply", reply[0]);
    return reply[0];
  }
}
