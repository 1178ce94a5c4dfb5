// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import java.util.concurrent.Executor;

/** Hands the frames of an ImageAnalysis to its analyzer on the analyzer's executor. */
public class ImageAnalysisAbstractAnalyzer {
  private Executor executor;
  private ImageAnalysis.Analyzer analyzer;

  public synchronized void setAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
    this.executor = executor;
    this.analyzer = analyzer;
  }

  void analyzeImage(ImageProxy image) {
    Executor executor;
    ImageAnalysis.Analyzer analyzer;
    synchronized (this) {
      executor = this.executor;
      analyzer = this.analyzer;
    }
    if (analyzer == null) image.close();
    else executor.execute(() -> analyzer.analyze(image));
  }
}
