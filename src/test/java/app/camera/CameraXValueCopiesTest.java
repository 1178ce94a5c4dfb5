/*
 * Checks the app's CameraX value types and callbacks. These cover the equality, hash codes and
 * text of zoom states and capture-node inputs, the image info read from a capture result, and the
 * recorder's audio-error consumer. They also cover the surface release callback and the capture
 * node's release and error callbacks. Robolectric supplies framework classes such as Surface and
 * SurfaceTexture.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Surface;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.imagecapture.CameraRequest;
import androidx.camera.core.imagecapture.CaptureNode;
import androidx.camera.core.imagecapture.ImageCaptureControl;
import androidx.camera.core.imagecapture.ImagePipeline;
import androidx.camera.core.imagecapture.ProcessingRequest;
import androidx.camera.core.imagecapture.TakePictureManager;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.camera.core.processing.Edge;
import androidx.camera.core.processing.Packet;
import androidx.camera.video.Recorder;
import androidx.camera.video.internal.encoder.EncodeException;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.camera.zoom.CameraInfoWrapper;
import app.camera.zoom.CompletionConsumer;
import app.camera.zoom.ImmutableZoomState;
import app.dispatch.CaptureErrorCallback;
import app.dispatch.InputConfig;
import app.dispatch.InputPacketImage;
import app.dispatch.ReleaseCallback;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraXValueCopiesTest {
  /**
   * Fields compare by their float bits, as Float.equals does: NaN equals NaN, while 0f and -0f
   * have different bits and so differ. Equal states share a hash code. toString lists the four
   * values in constructor order: zoom ratio, max, min, linear zoom.
   */
  @Test
  public void zoomStatesAreEqualByTheirFloatBits() {
    ImmutableZoomState a = new ImmutableZoomState(2f, 8f, 1f, 0.25f);
    assertEquals(a, new ImmutableZoomState(2f, 8f, 1f, 0.25f));
    assertEquals(a.hashCode(), new ImmutableZoomState(2f, 8f, 1f, 0.25f).hashCode());
    assertNotEquals(a, new ImmutableZoomState(2f, 8f, 1f, 0.5f));
    assertEquals(new ImmutableZoomState(Float.NaN, 1f, 1f, 0f), new ImmutableZoomState(Float.NaN, 1f, 1f, 0f));
    assertNotEquals(new ImmutableZoomState(0f, 1f, 1f, 0f), new ImmutableZoomState(-0f, 1f, 1f, 0f));
    assertEquals("ImmutableZoomState{zoomRatio=2.0, maxZoomRatio=8.0, minZoomRatio=1.0, linearZoom=0.25}", a.toString());
  }

  /**
   * Equality reaches past the app's own class. A CameraX ImmutableZoomState whose four getters
   * return the same values counts as equal, and one that differs only in linear zoom does not.
   */
  @Test
  public void zoomStateEqualsAnotherZoomStateOfTheSameValues() {
    androidx.camera.core.internal.ImmutableZoomState other = new androidx.camera.core.internal.ImmutableZoomState() {
      @Override public float getZoomRatio() { return 2f; }
      @Override public float getMaxZoomRatio() { return 8f; }
      @Override public float getMinZoomRatio() { return 1f; }
      @Override public float getLinearZoom() { return 0.25f; }
    };
    assertEquals(new ImmutableZoomState(2f, 8f, 1f, 0.25f), other);
    assertNotEquals(new ImmutableZoomState(2f, 8f, 1f, 0.5f), other);
  }

  /**
   * CameraInfoWrapper returns the result's own tag bundle and timestamp, lets the result fill in
   * the exif builder, and reports a rotation of 0.
   */
  @Test
  public void captureResultImageInfoReadsTheResult() {
    TagBundle tags = new TagBundle();
    CameraCaptureResult result = new CameraCaptureResult() {
      @Override public TagBundle getTagBundle() { return tags; }
      @Override public long getTimestamp() { return 1234L; }
      @Override public void populateExifData(ExifData.Builder exif) { exif.setAttribute("Flash", "0"); }
    };
    CameraInfoWrapper info = new CameraInfoWrapper(result);
    ExifData.Builder exif = new ExifData.Builder();
    info.populateExifData(exif);
    assertSame(tags, info.getTagBundle());
    assertEquals(1234L, info.getTimestamp());
    assertEquals(0, info.getRotationDegrees());
    assertEquals("0", exif.build().attributes.get("Flash"));
  }

  /**
   * Only the first error sticks. The EncodeException sets ERROR_ENCODER and becomes the cause, and
   * the later error changes neither. One status event is counted, and the audio-error future
   * completes with null. A non-encoder error arriving first, as on the second recorder, gives
   * ERROR_SOURCE.
   */
  @Test
  public void recorderAudioErrorConsumerKeepsTheFirstError() throws Exception {
    Recorder recorder = new Recorder();
    List<CallbackToFutureAdapter.Completer<Void>> completers = new ArrayList<>();
    ListenableFuture<Void> audioError = CallbackToFutureAdapter.getFuture(c -> completers.add(c));
    CompletionConsumer consumer = new CompletionConsumer(1, recorder, completers.get(0));
    EncodeException first = new EncodeException("encoder died");
    consumer.accept(first);
    consumer.accept(new IllegalStateException("source died"));
    assertEquals(Recorder.AudioState.ERROR_ENCODER, recorder.mAudioState);
    assertSame(first, recorder.mAudioErrorCause);
    assertEquals(1, recorder.inProgressStatusEvents);
    assertNull(audioError.get());

    Recorder other = new Recorder();
    new CompletionConsumer(1, other, completers.get(0)).accept(new IllegalStateException("source died"));
    assertEquals(Recorder.AudioState.ERROR_SOURCE, other.mAudioState);
  }

  /**
   * Kind 0 of CompletionConsumer takes the surface result and releases both the surface and its
   * texture, so the surface is no longer valid afterwards.
   */
  @Test
  public void surfaceReleaseCallbackReleasesSurfaceAndTexture() {
    SurfaceTexture texture = new SurfaceTexture(0);
    Surface surface = new Surface(texture);
    new SurfaceRequest(new Size(640, 480)).provideSurface(surface, Runnable::run,
        result -> new CompletionConsumer(0, surface, texture).accept(result));
    assertFalse(surface.isValid());
  }

  @Test
  public void captureNodeInputsCompareByValueAndRequestsAreReleased() {
    Edge<ProcessingRequest> requests = new Edge<>();
    Edge<ImageCaptureException> errors = new Edge<>();
    // InputConfig compares by all seven values, so flipping the one boolean makes it unequal.
    InputConfig in = new InputConfig(new Size(640, 480), 35, 256, false, null, requests, errors);
    assertEquals(in, new InputConfig(new Size(640, 480), 35, 256, false, null, requests, errors));
    assertEquals(in.hashCode(), new InputConfig(new Size(640, 480), 35, 256, false, null, requests, errors).hashCode());
    assertNotEquals(in, new InputConfig(new Size(640, 480), 35, 256, true, null, requests, errors));
    Packet<Bitmap> packet = new Packet<Bitmap>() {
      @Override public Bitmap getData() { return null; }
      @Override public String toString() { return "P"; }
    };
    assertEquals("In{packet=P, jpegQuality=90}", new InputPacketImage(packet, 90).toString());

    // ReleaseCallback clears the node's current request only when the failure belongs to that same
    // request. A failure from an older request leaves the current one in place.
    CaptureNode node = new CaptureNode();
    ProcessingRequest older = new ProcessingRequest();
    node.mCurrentRequest = new ProcessingRequest();
    new ReleaseCallback(node, older).onFailure(new Exception());
    assertTrue(node.mCurrentRequest != null);
    new ReleaseCallback(node, node.mCurrentRequest).onFailure(new Exception());
    assertNull(node.mCurrentRequest);

    List<ImageCaptureException> reported = new ArrayList<>();
    errors.setListener(reported::add);
    int[] unlocks = {0};
    TakePictureManager manager = new TakePictureManager(new ImageCaptureControl() {
      @Override public void lockFlashMode() {}
      @Override public void unlockFlashMode() { unlocks[0]++; }
    }, new ImagePipeline(in));
    // CaptureErrorCallback ignores a failure on an aborted request. For a live request it reports
    // the failure once as an ImageCaptureException wrapping the cause, and unlocks flash once.
    CameraRequest aborted = new CameraRequest();
    aborted.abort();
    new CaptureErrorCallback(manager, aborted).onFailure(new RuntimeException("gone"));
    RuntimeException cause = new RuntimeException("camera closed");
    new CaptureErrorCallback(manager, new CameraRequest()).onFailure(cause);
    assertEquals(1, reported.size());
    assertSame(cause, reported.get(0).getCause());
    assertEquals(1, unlocks[0]);
  }
}
