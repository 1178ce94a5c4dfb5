// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common.text;

/** Ruby text (small annotation text) over or under the text it spans. */
public final class RubySpan {
  public static final String KEY_TEXT = Integer.toString(0, Character.MAX_RADIX);
  public static final String KEY_POSITION = Integer.toString(1, Character.MAX_RADIX);

  public final String rubyText;
  public final int position;

  public RubySpan(String rubyText, int position) {
    this.rubyText = rubyText;
    this.position = position;
  }
}
