// Names the merged classes use for fragment's transition helpers: each hands on to the real member.
package androidx.fragment.app

import android.graphics.Rect
import android.view.View

/** The view's bounds on screen, into rect (its protected getBoundsOnScreen, reached from this package). */
fun FragmentTransitionImpl.boundsOnScreen(view: View, rect: Rect) = getBoundsOnScreen(view, rect)
