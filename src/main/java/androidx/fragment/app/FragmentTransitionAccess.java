package androidx.fragment.app;

import android.view.View;

import androidx.collection.ArrayMap;

/**
 * Fragment's FragmentTransition as seen from outside its package: the library's class is
 * package-private, so this public class hands on to it.
 */
public final class FragmentTransitionAccess {
    private FragmentTransitionAccess() {
    }

    /** Tells the entering and exiting fragments' shared-element callbacks that the transition ended. */
    public static void callSharedElementStartEnd(Fragment inFragment, Fragment outFragment, boolean isPop, ArrayMap<String, View> sharedElements) {
        FragmentTransition.callSharedElementStartEnd(inFragment, outFragment, isPop, sharedElements, false);
    }
}
