package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.core.os.CancellationSignal;

/**
 * Fragment's DefaultSpecialEffectsController under the name the merged classes use: when an operation's
 * animation completes, its container changes are applied.
 */
public final class b_2 extends K_2 {
    public b_2(ViewGroup container) {
        super(new DefaultSpecialEffectsController(container));
    }

    @Override
    public void a(c_2 operation) {
        ((DefaultSpecialEffectsController) controller).applyContainerChanges(operation.operation);
    }

    /**
     * A special effect of a set of operations (TransitionInfo; TransitionEffect in later fragment
     * versions): signal cancels or ends it; for a shared-element transition, o whether the operations
     * pop the back stack, n the entering fragment's shared views by name.
     */
    public static final class g_2 {
        final CancellationSignal signal;
        public final boolean o;
        public final ArrayMap<String, View> n;

        g_2(CancellationSignal signal) {
            this.signal = signal;
            this.o = false;
            this.n = new ArrayMap<>();
        }

        public g_2(boolean isPop, ArrayMap<String, View> sharedElementLastInViews) {
            this.signal = new CancellationSignal();
            this.o = isPop;
            this.n = sharedElementLastInViews;
        }
    }
}
