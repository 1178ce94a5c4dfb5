package androidx.fragment.app;

import android.view.ViewGroup;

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
}
