package xc;

import android.graphics.Typeface;

/** A text style whose font is loaded later: font is null until MessageDispatcher's font callback sets it. */
public class FontStyle {
    public Typeface font;
}
