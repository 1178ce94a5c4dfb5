package app.plotline.survey;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.campaign.PlotlineSdk;
import app.journey.ElementCondition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's JSON helpers and its event hand-off to the host: logEvent/trackEvent send an SDK
 * event (name and properties) to the listener set by setPlotlineEventsListener.
 */
public final class DrawableFactory {

    /** The array's entries as strings. */
    public static ArrayList toList(JSONArray array) {
        ArrayList list = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
        return list;
    }

    public static ArrayList parseStringArray(JSONArray array) {
        return toList(array);
    }

    public static Set<String> toStringSet(JSONArray array) {
        return new HashSet<String>(toList(array));
    }

    /** A copy of the object (an empty object for null). */
    public static JSONObject copyOf(JSONObject json) {
        if (json == null) return new JSONObject();
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Event properties as the SDK keeps them: a copy, or null when there are none. */
    public static JSONObject normalize(JSONObject properties) {
        return properties == null ? null : copyOf(properties);
    }

    /**
     * Sends the event to the host's events listener on the main thread: the payload's keys plus
     * the properties' keys (the properties win). Without a listener nothing is sent.
     */
    public static void logEvent(JSONObject payload, String eventName, JSONObject properties) {
        if (eventName == null || PlotlineSdk.getInstance().eventsListener == null) return;
        JSONObject merged = copyOf(payload);
        try {
            if (properties != null) {
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    merged.put(key, properties.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new PlotlineEventRunnable(eventName, merged));
    }

    public static void trackEvent(JSONObject payload, String eventName, JSONObject properties) {
        logEvent(payload, eventName, properties);
    }

    /** A rounded rectangle (radius in dp) filled with color: a survey card's background. */
    public static GradientDrawable createBackground(int radiusDp, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radiusDp * Resources.getSystem().getDisplayMetrics().density);
        shape.setColor(color);
        return shape;
    }

    /** When the flow's trigger request went out and when it loaded (ms), if recorded. */
    public static Pair<Long, Long> getLoadTimes(String flowId) {
        return flowId == null ? null : PlotlineSdk.getInstance().timings.get(flowId);
    }

    /**
     * The view under root named elementName: its id's resource name, its tag or its content
     * description; null when none is.
     */
    public static View findView(Activity activity, View root, String elementName) {
        if (root == null || elementName == null || elementName.isEmpty()) return null;
        if (elementName.equals(describeView(root)) || elementName.equals(root.getTag())
                || elementName.equals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(activity, group.getChildAt(i), elementName);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** With a defined condition, the first view named condition.name of class condition.type. */
    public static View findView(Activity activity, View root, String elementName, ElementCondition condition) {
        if (!ElementCondition.isDefined(condition)) return findView(activity, root, elementName);
        View found = findView(activity, root, condition.name);
        if (found == null || condition.type.isEmpty() || found.getClass().getSimpleName().equals(condition.type)) return found;
        return null;
    }

    /** The view's element name: its id's resource name, else its class's simple name. */
    public static String describeView(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // An id without a resource name falls back to the class name.
            }
        }
        return view.getClass().getSimpleName();
    }

    /** The current activity's fragments (empty without a FragmentActivity). */
    public static List<Fragment> getFragments() {
        ArrayList fragments = PlotlineSdk.getInstance().getFragments();
        return fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    /** The dialog fragments showing over the current activity. */
    public static ArrayList<Fragment> getOverlays() {
        ArrayList<Fragment> overlays = new ArrayList<>();
        for (Fragment fragment : getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                overlays.add(fragment);
            }
        }
        return overlays;
    }

    /** Whether an overlay other than the element's own fragment covers the view. */
    public static boolean isOverlapped(View view, String fragmentName, ArrayList overlays) {
        for (Object item : overlays) {
            Fragment overlay = (Fragment) item;
            if (overlay.getClass().getSimpleName().equals(fragmentName)) continue;
            View overlayView = overlay.getView();
            if (overlayView == null || !isInside(view, overlayView)) return true;
        }
        return false;
    }

    private static boolean isInside(View view, View ancestor) {
        for (Object parent = view; parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == ancestor) return true;
        }
        return false;
    }
}
