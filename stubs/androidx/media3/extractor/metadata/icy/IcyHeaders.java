// Stand-in for androidx.media3 (not served): only the members that the project calls.
package androidx.media3.extractor.metadata.icy;

/** ICY (SHOUTcast) headers of a stream. */
public final class IcyHeaders {
  public final int bitrate;
  public final String genre;
  public final String name;
  public final String url;
  public final boolean isPublic;
  public final int metadataInterval;

  public IcyHeaders(int bitrate, String genre, String name, String url, boolean isPublic, int metadataInterval) {
    this.bitrate = bitrate;
    this.genre = genre;
    this.name = name;
    this.url = url;
    this.isPublic = isPublic;
    this.metadataInterval = metadataInterval;
  }
}
