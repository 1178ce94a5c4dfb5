package dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OutsideTouchListenerTest {
    private static MotionEvent up(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
    }

    @Test
    public void dismissesOnATouchOutsideTheInsetContentAndPassesOthersOn() {
        Dialog dialog = new Dialog(RuntimeEnvironment.getApplication());
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The inset frame: its content sits 20 px in from the left and the top.
        FrameLayout frame = new FrameLayout(dialog.getContext());
        View content = new View(dialog.getContext());
        content.setId(android.R.id.content);
        frame.addView(content);
        frame.layout(0, 0, 200, 200);
        content.layout(0, 0, 100, 100);
        OutsideTouchListener listener = new OutsideTouchListener(dialog, new Rect(20, 20, 20, 20));

        assertFalse(listener.onTouch(frame, up(50, 50)));
        assertTrue(dialog.isShowing());
        assertTrue(listener.onTouch(frame, up(150, 150)));
        assertFalse(dialog.isShowing());
    }
}
