// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

/** A video quality that a recorder may record at. */
public final class Quality {
  public static final Quality SD = new Quality("SD");
  public static final Quality HD = new Quality("HD");
  public static final Quality FHD = new Quality("FHD");
  public static final Quality UHD = new Quality("UHD");
  public static final Quality LOWEST = new Quality("LOWEST");
  public static final Quality HIGHEST = new Quality("HIGHEST");

  private final String name;

  private Quality(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
