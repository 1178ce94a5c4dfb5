/*
 * A RelativeLayout that, on every intercept check, asks its parent chain not to intercept the
 * touch, so drags stay inside this layout; its own intercept result is unchanged.
 */
package app.player2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public final class NoInterceptRelativeLayout extends RelativeLayout {
    public NoInterceptRelativeLayout(Context context) {
        super(context);
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(motionEvent);
    }
}
