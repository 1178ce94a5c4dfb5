package compat;

import android.content.Context;

import so.plotline.insights.R;

/** The tooltip's default background colour from API 23 on (below it callers read Resources). */
public final class ThemeUtils {
    public static int getDefaultColor(Context context) {
        return context.getColor(R.color.plotline_tooltip_background);
    }
}
