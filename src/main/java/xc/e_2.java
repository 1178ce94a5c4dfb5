package xc;

import android.graphics.Typeface;

/** A text style whose font is loaded later: f is null until MessageDispatcher's font callback sets it. */
public class e_2 {
    public Typeface f;
}
