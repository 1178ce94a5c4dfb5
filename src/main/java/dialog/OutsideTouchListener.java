/*
 * Touch listener for a dialog's window view. It builds the content rectangle from the content
 * view's bounds, shifted by the insets captured at construction. Touches inside that rectangle
 * return false so the view handles them normally. Any other touch is copied, rewritten as an
 * outside event and handed to Dialog.onTouchEvent, whose result becomes the listener's result.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

// Forwards touches outside the dialog content to the dialog as outside touches.
public final class OutsideTouchListener implements View.OnTouchListener {

    @NonNull
    public final Dialog dialog;
    public final int insetLeft;
    public final int insetTop;
    public final int touchSlop;

    public OutsideTouchListener(@NonNull Dialog dialog, @NonNull Rect insets) {
        this.dialog = dialog;
        this.insetLeft = insets.left;
        this.insetTop = insets.top;
        // The slop is used below to place rewritten events far enough past the window edge.
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(@NonNull View targetView, @NonNull MotionEvent event) {
        View outerContainer = targetView.findViewById(android.R.id.content);
        int left = this.insetLeft + outerContainer.getLeft();
        int right = left + outerContainer.getWidth();
        int top = this.insetTop + outerContainer.getTop();
        int bottom = top + outerContainer.getHeight();
        if (new RectF(left, top, right, bottom).contains(event.getX(), event.getY())) {
            return false;
        }
        // The original event is copied, so rewriting the action and location leaves the event
        // delivered to the view unchanged.
        MotionEvent outsideEvent = MotionEvent.obtain(event);
        // ACTION_UP (1) becomes ACTION_OUTSIDE (4). Other actions keep their own value on API 28
        // and above.
        if (event.getAction() == 1) {
            outsideEvent.setAction(4);
        }
        // Below API 28, every outside touch becomes an ACTION_DOWN placed just beyond the slop
        // margin. For example, a slop of 16 gives the point (-17, -17).
        if (Build.VERSION.SDK_INT < 28) {
            outsideEvent.setAction(0);
            outsideEvent.setLocation((-this.touchSlop) - 1, (-this.touchSlop) - 1);
        }
        targetView.performClick();
        return this.dialog.onTouchEvent(outsideEvent);
    }
}
