// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common.text;

import android.graphics.Bitmap;
import android.text.Layout;

/** A subtitle cue: its text or bitmap and where and how it is shown. Keys are those of its Bundle form. */
public final class Cue {
  public static final float DIMEN_UNSET = -Float.MAX_VALUE;
  public static final int TYPE_UNSET = Integer.MIN_VALUE;

  public static final String KEY_TEXT = Integer.toString(0, Character.MAX_RADIX);
  public static final String KEY_TEXT_ALIGNMENT = Integer.toString(1, Character.MAX_RADIX);
  public static final String KEY_MULTI_ROW_ALIGNMENT = Integer.toString(2, Character.MAX_RADIX);
  public static final String KEY_BITMAP_PARCELABLE = Integer.toString(3, Character.MAX_RADIX);
  public static final String KEY_LINE = Integer.toString(4, Character.MAX_RADIX);
  public static final String KEY_LINE_TYPE = Integer.toString(5, Character.MAX_RADIX);
  public static final String KEY_LINE_ANCHOR = Integer.toString(6, Character.MAX_RADIX);
  public static final String KEY_POSITION = Integer.toString(7, Character.MAX_RADIX);
  public static final String KEY_POSITION_ANCHOR = Integer.toString(8, Character.MAX_RADIX);
  public static final String KEY_TEXT_SIZE_TYPE = Integer.toString(9, Character.MAX_RADIX);
  public static final String KEY_TEXT_SIZE = Integer.toString(10, Character.MAX_RADIX);
  public static final String KEY_SIZE = Integer.toString(11, Character.MAX_RADIX);
  public static final String KEY_BITMAP_HEIGHT = Integer.toString(12, Character.MAX_RADIX);
  public static final String KEY_WINDOW_COLOR_SET = Integer.toString(13, Character.MAX_RADIX);
  public static final String KEY_WINDOW_COLOR = Integer.toString(14, Character.MAX_RADIX);
  public static final String KEY_VERTICAL_TYPE = Integer.toString(15, Character.MAX_RADIX);
  public static final String KEY_SHEAR_DEGREES = Integer.toString(16, Character.MAX_RADIX);
  public static final String KEY_CUSTOM_SPANS = Integer.toString(17, Character.MAX_RADIX);
  public static final String KEY_BITMAP_BYTES = Integer.toString(18, Character.MAX_RADIX);

  public final CharSequence text;
  public final Layout.Alignment textAlignment;
  public final Layout.Alignment multiRowAlignment;
  public final Bitmap bitmap;
  public final float line;
  public final int lineType;
  public final int lineAnchor;
  public final float position;
  public final int positionAnchor;
  public final float size;
  public final float bitmapHeight;
  public final boolean windowColorSet;
  public final int windowColor;
  public final int textSizeType;
  public final float textSize;
  public final int verticalType;
  public final float shearDegrees;

  /**
   * Copies the builder's values as they are. Media3's Cue requires exactly one of text and bitmap
   * to be set, and turns the text into a SpannedString or a String. This stub checks neither and
   * keeps the CharSequence it was given.
   */
  private Cue(Builder builder) {
    text = builder.text;
    textAlignment = builder.textAlignment;
    multiRowAlignment = builder.multiRowAlignment;
    bitmap = builder.bitmap;
    line = builder.line;
    lineType = builder.lineType;
    lineAnchor = builder.lineAnchor;
    position = builder.position;
    positionAnchor = builder.positionAnchor;
    size = builder.size;
    bitmapHeight = builder.bitmapHeight;
    windowColorSet = builder.windowColorSet;
    windowColor = builder.windowColor;
    textSizeType = builder.textSizeType;
    textSize = builder.textSize;
    verticalType = builder.verticalType;
    shearDegrees = builder.shearDegrees;
  }

  /** Collects a cue's values; unset ones keep DIMEN_UNSET or TYPE_UNSET. */
  public static final class Builder {
    /**
     * Builder values are public fields written directly here, where media3's Builder keeps them
     * private behind setters.
     */
    public CharSequence text;
    public Bitmap bitmap;
    public Layout.Alignment textAlignment;
    public Layout.Alignment multiRowAlignment;
    public float line = DIMEN_UNSET;
    public int lineType = TYPE_UNSET;
    public int lineAnchor = TYPE_UNSET;
    public float position = DIMEN_UNSET;
    public int positionAnchor = TYPE_UNSET;
    public int textSizeType = TYPE_UNSET;
    public float textSize = DIMEN_UNSET;
    public float size = DIMEN_UNSET;
    public float bitmapHeight = DIMEN_UNSET;
    public boolean windowColorSet;
    public int windowColor = 0xFF000000;
    public int verticalType = TYPE_UNSET;
    public float shearDegrees;

    public Cue build() {
      return new Cue(this);
    }
  }
}
