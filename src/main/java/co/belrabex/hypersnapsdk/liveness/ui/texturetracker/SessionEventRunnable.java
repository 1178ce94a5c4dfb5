/*
 * Defers one of two calls. Type 0 passes the flag and a String to
 * TexturePresenter.handleStateUpdate. Any other type passes the flag and a Bundle to
 * onVerticalScrollEvent on a Custom Tabs EngagementSignalsCallback. The argument's type must match
 * the target chosen by type, or the cast in run throws.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.os.Bundle;

import androidx.browser.customtabs.EngagementSignalsCallback;

// Runs the call selected by type against the stored target.
public final class SessionEventRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final boolean flag;
    public final Object argument;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                TexturePresenter.handleStateUpdate((TexturePresenter) this.target, this.flag, (String) this.argument);
                return;
            default:
                ((EngagementSignalsCallback) this.target).onVerticalScrollEvent(this.flag, (Bundle) this.argument);
                return;
        }
    }

    public SessionEventRunnable(int type, Object target, Object argument, boolean flag) {
        this.type = type;
        this.target = target;
        this.flag = flag;
        this.argument = argument;
    }
}
