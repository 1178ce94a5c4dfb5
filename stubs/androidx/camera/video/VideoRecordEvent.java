// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

/** What happens to a recording: it starts, pauses, resumes, and is finalized in its file. */
public abstract class VideoRecordEvent {
  private final FileOutputOptions outputOptions;

  VideoRecordEvent(FileOutputOptions outputOptions) {
    this.outputOptions = outputOptions;
  }

  public FileOutputOptions getOutputOptions() {
    return outputOptions;
  }

  public static final class Start extends VideoRecordEvent {
    Start(FileOutputOptions options) {
      super(options);
    }
  }

  public static final class Pause extends VideoRecordEvent {
    Pause(FileOutputOptions options) {
      super(options);
    }
  }

  public static final class Resume extends VideoRecordEvent {
    Resume(FileOutputOptions options) {
      super(options);
    }
  }

  public static final class Finalize extends VideoRecordEvent {
    Finalize(FileOutputOptions options) {
      super(options);
    }

    public android.net.Uri getOutputUri() {
      return android.net.Uri.fromFile(getOutputOptions().getFile());
    }
  }
}
