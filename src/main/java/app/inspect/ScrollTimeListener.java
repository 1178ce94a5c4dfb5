/*
 * Stamps the owner's lastScrollTime on every scroll, so ElementInspector.inspect holds off element
 * searches until retryDelay has passed.
 */
package app.inspect;

import app.logging.DebugLog;

import android.view.ViewTreeObserver;

public final class ScrollTimeListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ElementInspector owner;

    public ScrollTimeListener(ElementInspector owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollChanged() {
        this.owner.lastScrollTime = System.currentTimeMillis();
        DebugLog.log("Scrolled");
    }
}
