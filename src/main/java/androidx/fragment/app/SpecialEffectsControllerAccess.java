package androidx.fragment.app;

/**
 * Fragment's SpecialEffectsController under the name the merged classes use (installation.TaskRunnable
 * kind 12): the library's class and its Operation are package-private, so this public class holds one
 * and applies an operation's change to the container.
 */
public class K_2 {
    final SpecialEffectsController controller;

    K_2(SpecialEffectsController controller) {
        this.controller = controller;
    }

    /** Puts the operation's fragment view into its final state. */
    public void a(c_2 operation) {
        SpecialEffectsController.Operation op = operation.operation;
        op.getFinalState().applyState(op.getFragment().mView);
    }

    /** A special-effects operation (show, hide, add, remove) on one fragment. */
    public static final class c_2 {
        final SpecialEffectsController.Operation operation;
        /** The operation's fragment. */
        public final Fragment c;

        c_2(SpecialEffectsController.Operation operation) {
            this.operation = operation;
            this.c = operation.getFragment();
        }

        /** Ends one special effect (a transition or animation) of the operation: its signal is done. */
        public void c(b_2.g_2 effect) {
            operation.completeSpecialEffect(effect.signal);
        }
    }
}
