// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import android.graphics.ImageFormat;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/**
 * Delivers camera frames to an analyzer. The stand-in camera sends one grey 640x480 YUV frame
 * when an analyzer is set on a bound ImageAnalysis, or when one with an analyzer is bound.
 */
public final class ImageAnalysis extends UseCase {
  public final Object mAnalysisLock = new Object();
  public final ImageAnalysisAbstractAnalyzer mImageAnalysisAbstractAnalyzer = new ImageAnalysisAbstractAnalyzer();
  public Analyzer mSubscribedAnalyzer;
  private final ImageAnalysisConfig config;

  public ImageAnalysis(ImageAnalysisConfig config) {
    this.config = config;
    setTargetRotationInternal(config.retrieveOption(ImageOutputConfig.OPTION_TARGET_ROTATION, 0));
  }

  public ImageAnalysisConfig getCurrentConfig() {
    return config;
  }

  public void setAnalyzer(Executor executor, Analyzer analyzer) {
    synchronized (mAnalysisLock) {
      mImageAnalysisAbstractAnalyzer.setAnalyzer(executor, analyzer);
      mSubscribedAnalyzer = analyzer;
    }
    if (getCamera() != null) sendFrame();
  }

  public void clearAnalyzer() {
    synchronized (mAnalysisLock) {
      mImageAnalysisAbstractAnalyzer.setAnalyzer(null, null);
      if (mSubscribedAnalyzer != null) notifyInactive();
      mSubscribedAnalyzer = null;
    }
  }

  @Override
  protected void onBind() {
    if (mSubscribedAnalyzer != null) sendFrame();
  }

  private void sendFrame() {
    mImageAnalysisAbstractAnalyzer.analyzeImage(new Frame(640, 480, System.nanoTime(), getCamera().getCameraInfo().getSensorRotationDegrees()));
  }

  /** Analyzes the frames. */
  public interface Analyzer {
    void analyze(ImageProxy image);
  }

  public static final class Builder {
    public final MutableOptionsBundle mMutableConfig = MutableOptionsBundle.create();

    public Builder setTargetRotation(int rotation) {
      mMutableConfig.insertOption(ImageOutputConfig.OPTION_TARGET_ROTATION, rotation);
      return this;
    }

    public ImageAnalysis build() {
      return new ImageAnalysis(new ImageAnalysisConfig(OptionsBundle.from(mMutableConfig)));
    }
  }

  /** A grey YUV_420_888 frame of the stand-in camera. */
  static final class Frame implements ImageProxy {
    private final int width;
    private final int height;
    private final PlaneProxy[] planes;
    private final ImageInfo info;

    Frame(int width, int height, long timestamp, int rotationDegrees) {
      this.width = width;
      this.height = height;
      planes = new PlaneProxy[] {plane(width, 1, width * height), plane(width / 2, 1, width * height / 4), plane(width / 2, 1, width * height / 4)};
      info = new ImageInfo() {
        @Override public androidx.camera.core.impl.TagBundle getTagBundle() { return new androidx.camera.core.impl.TagBundle(); }
        @Override public long getTimestamp() { return timestamp; }
        @Override public int getRotationDegrees() { return rotationDegrees; }
        @Override public void populateExifData(androidx.camera.core.impl.utils.ExifData.Builder exifBuilder) {}
      };
    }

    private static PlaneProxy plane(int rowStride, int pixelStride, int size) {
      byte[] bytes = new byte[size];
      java.util.Arrays.fill(bytes, (byte) 128);
      return new PlaneProxy() {
        @Override public int getRowStride() { return rowStride; }
        @Override public int getPixelStride() { return pixelStride; }
        @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
      };
    }

    /**
     * Closing a frame does nothing in this stub, unlike CameraX, where closing an ImageProxy
     * releases its image back to the reader so that the analyzer can be given the next frame.
     */
    @Override public void close() {}
    @Override public int getFormat() { return ImageFormat.YUV_420_888; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    @Override public PlaneProxy[] getPlanes() { return planes; }
    @Override public ImageInfo getImageInfo() { return info; }
  }
}
