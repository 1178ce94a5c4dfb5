package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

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
     * The shared-element transition of a set of operations (its TransitionEffect in later fragment
     * versions): o whether the operations pop the back stack, n the entering fragment's shared views
     * by name.
     */
    public static final class g_2 {
        public final boolean o;
        public final ArrayMap<String, View> n;

        public g_2(boolean isPop, ArrayMap<String, View> sharedElementLastInViews) {
            this.o = isPop;
            this.n = sharedElementLastInViews;
        }
    }
}
