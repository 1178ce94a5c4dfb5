/*
 * Contract for locating app views: collect every nameable element for a screenshot, look one up by
 * id and condition either directly or through a callback, and filter a descriptor list to those
 * currently visible.
 */
package app.player2;

import android.app.Activity;
import android.view.View;

import app.campaign.ScreenshotCallback;
import app.inspect.ElementInspectCallback;
import app.journey.ElementCondition;

import java.util.ArrayList;

public interface ElementProvider {
    void collectElements(Activity activity, ScreenshotCallback callback);

    View findElement(Activity activity, String screenId, String elementId, ElementCondition condition);

    void findElementAsync(Activity activity, String screenId, String elementId, ElementCondition condition, ResultCallback callback);

    void findVisibleElements(Activity activity, ArrayList elements, ElementInspectCallback callback);
}
