// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.extractor;

/** The extractors of every container format that ExoPlayer reads. */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
  private final com.google.android.exoplayer2.extractor.DefaultExtractorsFactory factory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();

  @Override
  public com.google.android.exoplayer2.extractor.ExtractorsFactory getExoPlayerFactory() {
    return factory;
  }

  /** Loads an extension's extractor (FLAC, MIDI) by reflection, when its module is present. */
  public static final class ExtensionLoader {
    /** Gives the extractor's constructor, or null when the extension cannot be used. */
    public interface ConstructorSupplier {
      java.lang.reflect.Constructor<?> getConstructor()
          throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException;
    }
  }
}
