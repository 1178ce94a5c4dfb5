/*
 * Defers one of two calls until the runnable is executed. Type 0 plays a Lottie animation on a
 * TextureFragment with the flag and a listener. Any other type reports an ended engagement session
 * to a Custom Tabs EngagementSignalsCallback with the flag and a Bundle.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.os.Bundle;

import co.belrabex.hypersnapsdk.helpers.HVLottieHelper;

import androidx.browser.customtabs.EngagementSignalsCallback;

// Runs the call selected by type against the stored target.
public final class FragmentRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final boolean flag;
    public final Object argument;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                TextureFragment.playLottieAnimation((TextureFragment) this.target, this.flag, (HVLottieHelper.Listener) this.argument);
                return;
            default:
                ((EngagementSignalsCallback) this.target).onSessionEnded(this.flag, (Bundle) this.argument);
                return;
        }
    }

    public FragmentRunnable(int type, Object target, Object argument, boolean flag) {
        this.type = type;
        this.target = target;
        this.flag = flag;
        this.argument = argument;
    }
}
