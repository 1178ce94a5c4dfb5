/*
 * Finds and reports app views for the SDK. collectElements walks each direct child of the current
 * fragment's view, or of the content view when no fragment is current, through ViewCollector. It
 * names each view and turns the visible, nonzero, non-overlapped ones into JSON entries, which an
 * ElementListResponder extends and forwards to the screenshot callback. findVisibleElements keeps
 * only the ElementDescriptor entries whose view ScreenLauncher finds and that are visible to the
 * user, sized and inside their bounds. findElement and findElementAsync both resolve views through
 * ScreenLauncher.findElement.
 */
package app.player2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.fragment.app.Fragment;

import app.campaign.PlotlineWidgetView;
import app.campaign.ScreenLauncher;
import app.campaign.ScreenshotCallback;
import app.campaign.PlotlineSdk;
import installation.FragmentResolver;
import app.inspect.ElementInspectCallback;
import inspect.ViewCollector;
import app.journey.ElementCondition;
import app.logging.DebugLog;
import androidx.navigation.fragment.NavHostFragment;
import app.plotline.survey.DrawableFactory;
import app.bridge.TaskRunner;
import tracing.Tracer;
import com.google.android.material.navigation.NavigationBarItemView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ElementFinder implements ElementProvider {
    /**
     * The callback gets a new list of the passing descriptors in input order, and the input list
     * is not modified. An empty input reports an empty list at once.
     */
    @Override
    public final void findVisibleElements(Activity activity, ArrayList arrayList, ElementInspectCallback elementInspectCallback) {
        ArrayList arrayList2 = new ArrayList();
        if (arrayList.size() == 0) {
            elementInspectCallback.onElementsFound(arrayList2);
            return;
        }
        for (ElementDescriptor elementDescriptor : (ArrayList<ElementDescriptor>) arrayList) {
            View findElement = ScreenLauncher.findElement(activity, elementDescriptor.elementKey, elementDescriptor.elementName, elementDescriptor.viewSelector);
            // A view that cannot be found drops the descriptor whether or not attributeMap has an
            // entry for it.
            if (findElement == null) {
                if (PlotlineSdk.getInstance().attributeMap.containsKey(new Pair(PlotlineSdk.getInstance().currentScreen, elementDescriptor.elementName))) {
                    continue;
                }
                continue;
            }
            try {
                // Filling a node from the view is how its isVisibleToUser flag is read, and the
                // node is recycled right after.
                AccessibilityNodeInfo obtain = AccessibilityNodeInfo.obtain();
                findElement.onInitializeAccessibilityNodeInfo(obtain);
                boolean isVisibleToUser = obtain.isVisibleToUser();
                obtain.recycle();
                DebugLog.log("Element Visibility for elementID " + elementDescriptor.elementName + " is " + isVisibleToUser);
                // The screen check runs only for visible descriptors that carry bounds. With null
                // bounds, only the size and visibility test below applies.
                if (isVisibleToUser && elementDescriptor.bounds != null) {
                    ViewUtils.prepare(findElement);
                    RectF rect = new RectF(ViewUtils.getViewRect(findElement));
                    float padding = 0;
                    // With padding 0, every dpToPx term is 0, so refinedRect equals the view's
                    // rect.
                    RectF refinedRect = new RectF(rect.left - ViewUtils.dpToPx(padding), ViewUtils.dpToPx(padding) + rect.top, rect.right - ViewUtils.dpToPx(padding), ViewUtils.dpToPx(padding) + rect.bottom);
                    if (!ViewUtils.isWithinScreen(activity, refinedRect, elementDescriptor.bounds)) {
                        DebugLog.log("Element going out of screen with elementID " + elementDescriptor.elementName);
                        continue;
                    }
                }
                // A zero width or height also drops the descriptor, for example a view laid out 0
                // px high.
                if (findElement.getWidth() == 0 || findElement.getHeight() == 0 || !isVisibleToUser) {
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            arrayList2.add(elementDescriptor);
        }
        Tracer.getInstance();
        elementInspectCallback.onElementsFound(arrayList2);
    }

    /**
     * Results reach screenshotCallback only through ElementListResponder, after the attributeMap
     * entries for the current screen are appended.
     */
    @Override
    public final void collectElements(Activity activity, ScreenshotCallback screenshotCallback) {
        Resources resources;
        ElementListResponder elementListResponder = new ElementListResponder(activity, screenshotCallback);
        int traversalDepth = ViewCollector.TRAVERSAL_DEPTH;
        // The content view is the default root. A current fragment's view replaces it, and only in
        // that case is the navigation bar offset computed.
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        Fragment currentFragment = FragmentResolver.getCurrentFragment();
        int i = 0;
        if (currentFragment != null) {
            viewGroup = (ViewGroup) currentFragment.getView();
            resources = activity.getResources();
            // i is the system navigation bar height in dp and is added to every y below; for
            // example, 126 px at density 3.0 gives 42. It stays 0 when the dimen is missing or no
            // fragment is current.
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (identifier > 0) {
                i = (int) (resources.getDimensionPixelSize(identifier) / resources.getDisplayMetrics().density);
            }
        } else {
            resources = null;
        }
        JSONArray jSONArray = new JSONArray();
        ArrayList arrayList2 = new ArrayList();
        // Overlay views feed the overlap test further down and are gathered only when
        // isEnabledInternal is set.
        if (PlotlineSdk.getInstance().isEnabledInternal) {
            arrayList2.addAll(DrawableFactory.getOverlays());
        }
        for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
            for (View view : ViewCollector.collectViews(viewGroup.getChildAt(i2))) {
                String describeView = null;
                if (view != null) {
                    // Naming order on REACT_NATIVE: a String tag, else
                    // DrawableFactory.describeView. Elsewhere: a String tag, else the resource
                    // entry name, else CD_ plus the content description for navigation bar items
                    // and tabs.
                    if (PlotlineSdk.getInstance().platform != null && PlotlineSdk.getInstance().platform.equals("REACT_NATIVE")) {
                        describeView = (view.getTag() != null && view.getTag() instanceof String) ? view.getTag().toString() : DrawableFactory.describeView(view);
                    } else if (view.getTag() != null && view.getTag() instanceof String) {
                        describeView = view.getTag().toString();
                    } else {
                        // -1 is View.NO_ID. getResourceEntryName throws for ids outside the
                        // resources, which leaves describeView null.
                        if (view.getId() != -1) {
                            try {
                                describeView = view.getResources().getResourceEntryName(view.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Fall back to the content description when no resource name was found
                        if (describeView == null && (view instanceof NavigationBarItemView || view instanceof TabLayout.TabView) && view.getContentDescription() != null) {
                            describeView = "CD_" + view.getContentDescription().toString();
                        }
                    }
                }
                // Views that got no name are never reported.
                if (describeView != null) {
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    JSONObject jSONObject = new JSONObject();
                    String str = "";
                    boolean searchFragments = false;
                    try {
                        // Names containing plotlinefloatingbutton are skipped. A null platform
                        // makes equals throw here, and the catch then skips the view.
                        if (describeView.contains("plotlinefloatingbutton")) {
                            continue;
                        }
                        // Fragment name: NATIVE with a current fragment uses that fragment's class
                        // name, NATIVE without one searches the visible fragments, and other
                        // platforms leave it empty.
                        if (PlotlineSdk.getInstance().platform.equals("NATIVE") && currentFragment == null) {
                            searchFragments = true;
                        } else if (PlotlineSdk.getInstance().platform.equals("NATIVE") && currentFragment != null) {
                            str = currentFragment.getClass().getSimpleName();
                        }
                    } catch (Exception unused) {
                        continue;
                    }
                    if (searchFragments) {
                        try {
                            for (Fragment fragment : (ArrayList<Fragment>) DrawableFactory.getFragments()) {
                                // A NavHostFragment stands in for its primary navigation fragment.
                                // A fragment matches when looking up the name inside its view
                                // yields this very view, and the last match wins.
                                if (fragment instanceof NavHostFragment) {
                                    fragment = ((NavHostFragment) fragment).getChildFragmentManager().getPrimaryNavigationFragment();
                                }
                                if (fragment != null && fragment.isVisible() && fragment.getView() != null && DrawableFactory.findView(activity, fragment.getView(), describeView) != null && DrawableFactory.findView(activity, fragment.getView(), describeView) == view) {
                                    str = fragment.getClass().getSimpleName();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        jSONObject.put("clientElementId", describeView);
                        jSONObject.put("clientFragmentId", str);
                        if (view instanceof PlotlineWidgetView) {
                            jSONObject.put("isWidget", true);
                        } else {
                            jSONObject.put("isWidget", false);
                        }
                        JSONObject position = new JSONObject();
                        position.put("x", location[0]);
                        // Only y carries the offset: a view at window y 300 with i of 42 is
                        // reported at 342.
                        position.put("y", location[1] + i);
                        position.put("width", view.getWidth());
                        position.put("height", view.getHeight());
                        jSONObject.put("position", position);
                        // Zero-sized views and views not visible to the user are left out even
                        // though their JSON was already built.
                        if (view.getHeight() != 0 && view.getWidth() != 0) {
                            AccessibilityNodeInfo obtain = AccessibilityNodeInfo.obtain();
                            view.onInitializeAccessibilityNodeInfo(obtain);
                            if (obtain.isVisibleToUser()) {
                                obtain.recycle();
                                boolean z = PlotlineSdk.getInstance().isEnabledInternal;
                                if (z) {
                                    DebugLog.log("[Overlapping Fragment] Is Overlapping Fragment " + describeView + ", " + str);
                                }
                                // The overlap test against the overlay list runs only when
                                // isEnabledInternal is set; otherwise every visible view is kept.
                                if (!z || !DrawableFactory.isOverlapped(view, str, arrayList2)) {
                                    jSONArray.put(jSONObject);
                                }
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
            }
        }
        Tracer.getInstance();
        elementListResponder.onElementsReady(jSONArray);
    }

    @Override
    public final View findElement(Activity activity, String str, String str2, ElementCondition elementCondition) {
        return ScreenLauncher.findElement(activity, str, str2, elementCondition);
    }

    /**
     * When no view is found, the callback is never called, whatever attributeMap holds. Otherwise
     * TaskRunner is posted to the view's message queue and runs on the UI thread.
     */
    @Override
    public final void findElementAsync(Activity activity, String str, String str2, ElementCondition elementCondition, ResultCallback resultCallback) {
        View findElement = ScreenLauncher.findElement(activity, str, str2, elementCondition);
        if (findElement == null) {
            if (PlotlineSdk.getInstance().attributeMap.containsKey(new Pair(PlotlineSdk.getInstance().currentScreen, str2))
                    && PlotlineSdk.getInstance().attributeMap.get(new Pair(PlotlineSdk.getInstance().currentScreen, str2)) != null) {
                return;
            }
            Tracer.getInstance();
            return;
        }
        findElement.post(new TaskRunner(26, findElement, resultCallback));
    }
}
