package coachmark;

import android.graphics.Typeface;
import android.graphics.Rect;

import app.journey.FlowStep;

/** What a coach mark shows: the target rect, the title and body with their look, the colours. */
public final class OverlayConfig {
    public int arrowOffset;
    public Integer bgColor;
    public Integer borderColor;
    public Integer titleColor;
    public Integer bodyColor;
    public float titleSize;
    public float bodySize;
    public float bodyAlpha;
    public float titleAlpha;
    public CharSequence title;
    public CharSequence body;
    public Rect anchorRect;
    public FlowStep step;
    /** Set once a text style's font has loaded: image is that font, for the title when
     *  squareImageView is set, else for the body. */
    public boolean imageView;
    public boolean squareImageView;
    public Typeface image;
}
