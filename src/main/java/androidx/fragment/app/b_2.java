package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.core.os.CancellationSignal;

/**
 * Fragment's DefaultSpecialEffectsController under the name the merged classes use: when an operation's
 * animation completes, its container changes are applied.
 */
public final class b_2 extends K_2 {
    public b_2(ViewGroup container) {
        super(new DefaultSpecialEffectsController(container));
    }

    /** One special effect (TransitionInfo) of an operation: the signal that cancels or ends it. */
    public static final class g_2 {
        final CancellationSignal signal;

        g_2(CancellationSignal signal) {
            this.signal = signal;
        }
    }

    @Override
    public void a(c_2 operation) {
        ((DefaultSpecialEffectsController) controller).applyContainerChanges(operation.operation);
    }
}
