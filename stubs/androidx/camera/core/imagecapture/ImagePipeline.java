// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.imagecapture;

/** The capture pipeline of an ImageCapture; its input edges reach the capture node. */
public class ImagePipeline {
  public final CaptureNode.In mPipelineIn;

  public ImagePipeline(CaptureNode.In pipelineIn) {
    mPipelineIn = pipelineIn;
  }
}
