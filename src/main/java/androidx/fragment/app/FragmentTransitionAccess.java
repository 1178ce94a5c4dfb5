package androidx.fragment.app;

import android.view.View;

import androidx.collection.ArrayMap;

/**
 * Fragment's FragmentTransition under the name the merged classes use: the library's class is
 * package-private, so this public class hands on to it.
 */
public final class y_2 {
    private y_2() {
    }

    /** Tells the entering and exiting fragments' shared-element callbacks that the transition ended. */
    public static void a(Fragment inFragment, Fragment outFragment, boolean isPop, ArrayMap<String, View> sharedElements) {
        FragmentTransition.callSharedElementStartEnd(inFragment, outFragment, isPop, sharedElements, false);
    }
}
