package inspect;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens a view hierarchy for element capture (app.player2.ElementFinder): a view and all its
 * descendants, parents before children, down to TRAVERSAL_DEPTH levels below the start.
 */
public final class ViewCollector {
    /** How many levels below the start collectViews descends: no limit. */
    public static final int TRAVERSAL_DEPTH = Integer.MAX_VALUE;

    private ViewCollector() {}

    public static List<View> collectViews(View root) {
        List<View> views = new ArrayList<>();
        collect(root, 0, views);
        return views;
    }

    private static void collect(View view, int depth, List<View> views) {
        if (view == null) return;
        views.add(view);
        if (view instanceof ViewGroup && depth < TRAVERSAL_DEPTH) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), depth + 1, views);
            }
        }
    }
}
