package androidx.fragment.app;

/**
 * Fragment's SpecialEffectsController as seen from outside its package (installation.TaskRunnable
 * kind 12): the library's class and its Operation are package-private, so this public class holds one
 * and applies an operation's change to the container.
 */
public class SpecialEffectsControllerAccess {
    final SpecialEffectsController controller;

    SpecialEffectsControllerAccess(SpecialEffectsController controller) {
        this.controller = controller;
    }

    /** Puts the operation's fragment view into its final state. */
    public void applyContainerChanges(Operation operation) {
        SpecialEffectsController.Operation op = operation.operation;
        op.getFinalState().applyState(op.getFragment().mView);
    }

    /** A special-effects operation (show, hide, add, remove) on one fragment. */
    public static final class Operation {
        final SpecialEffectsController.Operation operation;
        /** The operation's fragment. */
        public final Fragment fragment;

        Operation(SpecialEffectsController.Operation operation) {
            this.operation = operation;
            this.fragment = operation.getFragment();
        }

        /** Ends one special effect (a transition or animation) of the operation: its signal is done. */
        public void completeSpecialEffect(DefaultSpecialEffectsControllerAccess.TransitionInfo effect) {
            operation.completeSpecialEffect(effect.signal);
        }
    }
}
