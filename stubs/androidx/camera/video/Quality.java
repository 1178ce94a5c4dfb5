// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

/** A video quality: a named resolution, or the lowest or highest that a camera supports. */
public class Quality {
  public static final Quality SD = new Quality("SD", 480);
  public static final Quality HD = new Quality("HD", 720);
  public static final Quality FHD = new Quality("FHD", 1080);
  public static final Quality UHD = new Quality("UHD", 2160);
  public static final Quality LOWEST = new Quality("LOWEST", Integer.MIN_VALUE);
  public static final Quality HIGHEST = new Quality("HIGHEST", Integer.MAX_VALUE);

  private final String name;
  final int height;

  private Quality(String name, int height) {
    this.name = name;
    this.height = height;
  }

  @Override
  public String toString() {
    return name;
  }
}
