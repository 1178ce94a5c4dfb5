/*
 * Runs one of two jobs chosen by mode, and each job reads the untyped fields differently. Mode 0
 * forwards an HTTP auth request (a WebView, an HttpAuthHandler and two strings) with a fresh
 * ResultCallback(6) to the CallbackHolder's bridge. Any other mode builds a Sentry ViewHierarchy
 * from a root view, stores it in an AtomicReference and counts down a latch so that a waiting
 * thread can pick it up.
 */
package webview;

import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.android.core.ViewHierarchyEventProcessor;
import io.sentry.protocol.ViewHierarchy;
import io.sentry.protocol.ViewHierarchyNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import webview.WebViewClientBridge.CallbackHolder;

public final class ViewHierarchyTask implements Runnable {
    public final int mode;
    public final Object handler;
    public final View view;
    public final Object children;
    public final Object extra;
    public final Object logger;

    public ViewHierarchyTask(Object handler, View view, Object children, Object extra, Object logger, int mode) {
        this.mode=mode;
        this.handler=handler;
        this.view=view;
        this.children=children;
        this.extra=extra;
        this.logger=logger;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        switch (mode) {
            case 0:
                callbacks.ResultCallback callback = new callbacks.ResultCallback(6);
                CallbackHolder bridge = (CallbackHolder) this.handler;
                bridge.bridge.requestHttpAuth(bridge, (WebView) this.view, (HttpAuthHandler) this.children, (String) this.extra, (String) this.logger, callback);
                return;
            default:
                // In this mode, handler, children and extra must be an AtomicReference, a List and
                // a CountDownLatch. These casts run before the try, so a wrong type throws out of
                // run instead of being logged.
                AtomicReference atomicReference = (AtomicReference) this.handler;
                View root = this.view;
                List list = (List) this.children;
                CountDownLatch latch = (CountDownLatch) this.extra;
                try {
                    ArrayList arrayList = new ArrayList(1);
                    // The hierarchy's list holds only the root node; addChildren then fills that
                    // node's subtree.
                    ViewHierarchy viewHierarchy = new ViewHierarchy("android_view_system", arrayList);
                    ViewHierarchyNode node = ViewHierarchyEventProcessor.viewToNode(root);
                    arrayList.add(node);
                    ViewHierarchyEventProcessor.addChildren(root, node, list);
                    atomicReference.set(viewHierarchy);
                    // The latch is counted down only on success. On failure the error is logged
                    // through logger, cast to ILogger, and the latch is left untouched.
                    latch.countDown();
                    return;
                } catch (Throwable e) {
                    SentryLevel level = SentryLevel.ERROR;
                    ILogger sentryLogger = (ILogger) this.logger;
                    sentryLogger.log(level, "Failed to process view hierarchy.", e);
                    return;
                }
        }
    }
}
