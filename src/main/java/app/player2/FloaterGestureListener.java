package app.player2;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A tap on the floater's icon opens or folds its expanded view. */
public final class FloaterGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final FloaterDialog dialog;

    public FloaterGestureListener(FloaterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        dialog.toggle();
        return true;
    }
}
