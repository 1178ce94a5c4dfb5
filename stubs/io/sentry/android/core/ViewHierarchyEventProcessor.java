// Stand-in for io.sentry.android.core.ViewHierarchyEventProcessor (sentry-android-core is not
// served): turns a view and its descendants into io.sentry.protocol.ViewHierarchyNode trees. The
// steps that the library keeps private are public here because the project's copy of its snapshot
// lambda calls them.
package io.sentry.android.core;

import android.view.View;
import android.view.ViewGroup;

import io.sentry.internal.viewhierarchy.ViewHierarchyExporter;
import io.sentry.protocol.ViewHierarchyNode;

import java.util.ArrayList;
import java.util.List;

public final class ViewHierarchyEventProcessor {
    private ViewHierarchyEventProcessor() {}

    /** Adds a node for each child of the view, recursively; an exporter that takes a child adds it its way. */
    public static void addChildren(View view, ViewHierarchyNode parentNode, List<ViewHierarchyExporter> exporters) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        for (ViewHierarchyExporter exporter : exporters) {
            if (exporter.export(parentNode, view)) {
                return;
            }
        }
        ViewGroup group = (ViewGroup) view;
        List<ViewHierarchyNode> children = new ArrayList<>(group.getChildCount());
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child != null) {
                ViewHierarchyNode node = viewToNode(child);
                children.add(node);
                addChildren(child, node, exporters);
            }
        }
        parentNode.setChildren(children);
    }

    /** One node: the view's class, id name, bounds, alpha and visibility. */
    public static ViewHierarchyNode viewToNode(View view) {
        ViewHierarchyNode node = new ViewHierarchyNode();
        node.setType(view.getClass().getCanonicalName() != null ? view.getClass().getCanonicalName() : view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                node.setIdentifier(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // an id without a resource name stays unnamed
            }
        }
        node.setX((double) view.getX());
        node.setY((double) view.getY());
        node.setWidth((double) view.getWidth());
        node.setHeight((double) view.getHeight());
        node.setAlpha((double) view.getAlpha());
        int visibility = view.getVisibility();
        node.setVisibility(visibility == View.VISIBLE ? "visible" : visibility == View.INVISIBLE ? "invisible" : "gone");
        return node;
    }
}
