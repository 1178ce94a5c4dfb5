// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

import java.io.File;

/** Records to a file. */
public final class FileOutputOptions {
  private final File file;

  FileOutputOptions(File file) {
    this.file = file;
  }

  public File getFile() {
    return file;
  }

  public static final class Builder {
    private final File file;

    public Builder(File file) {
      this.file = file;
    }

    public FileOutputOptions build() {
      return new FileOutputOptions(file);
    }
  }
}
