package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.core.os.CancellationSignal;

/**
 * Fragment's DefaultSpecialEffectsController as seen from outside its package: when an operation's
 * animation completes, its container changes are applied.
 */
public final class DefaultSpecialEffectsControllerAccess extends SpecialEffectsControllerAccess {
    public DefaultSpecialEffectsControllerAccess(ViewGroup container) {
        super(new DefaultSpecialEffectsController(container));
    }

    @Override
    public void applyContainerChanges(Operation operation) {
        ((DefaultSpecialEffectsController) controller).applyContainerChanges(operation.operation);
    }

    /**
     * A special effect of a set of operations (TransitionInfo; TransitionEffect in later fragment
     * versions): signal cancels or ends it; for a shared-element transition, isPop tells whether the
     * operations pop the back stack, and sharedElementLastInViews holds the entering fragment's shared
     * views by name.
     */
    public static final class TransitionInfo {
        final CancellationSignal signal;
        public final boolean isPop;
        public final ArrayMap<String, View> sharedElementLastInViews;

        TransitionInfo(CancellationSignal signal) {
            this.signal = signal;
            this.isPop = false;
            this.sharedElementLastInViews = new ArrayMap<>();
        }

        public TransitionInfo(boolean isPop, ArrayMap<String, View> sharedElementLastInViews) {
            this.signal = new CancellationSignal();
            this.isPop = isPop;
            this.sharedElementLastInViews = sharedElementLastInViews;
        }
    }
}
