// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common.text;

/** Emphasis marks drawn beside each character of the text it spans. */
public final class TextEmphasisSpan {
  public static final String KEY_MARK_SHAPE = Integer.toString(0, Character.MAX_RADIX);
  public static final String KEY_MARK_FILL = Integer.toString(1, Character.MAX_RADIX);
  public static final String KEY_POSITION = Integer.toString(2, Character.MAX_RADIX);

  public final int markShape;
  public final int markFill;
  public final int position;

  public TextEmphasisSpan(int markShape, int markFill, int position) {
    this.markShape = markShape;
    this.markFill = markFill;
    this.position = position;
  }
}
