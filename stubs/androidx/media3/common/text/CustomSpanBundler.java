// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common.text;

/** The Bundle keys of one custom span of a cue's text: its range, flags, type and parameters. */
public final class CustomSpanBundler {
  public static final int TYPE_RUBY = 1;
  public static final int TYPE_TEXT_EMPHASIS = 2;
  public static final int TYPE_HORIZONTAL_TEXT_IN_VERTICAL_CONTEXT = 3;

  public static final String KEY_START = Integer.toString(0, Character.MAX_RADIX);
  public static final String KEY_END = Integer.toString(1, Character.MAX_RADIX);
  public static final String KEY_FLAGS = Integer.toString(2, Character.MAX_RADIX);
  public static final String KEY_TYPE = Integer.toString(3, Character.MAX_RADIX);
  public static final String KEY_PARAMS = Integer.toString(4, Character.MAX_RADIX);

  private CustomSpanBundler() {}
}
