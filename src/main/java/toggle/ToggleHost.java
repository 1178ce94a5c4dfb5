/*
 * Keeps the held activity's screen on or lets it sleep by setting or clearing the window's
 * FLAG_KEEP_SCREEN_ON, touching the flag only when its state must change.
 */
package toggle;

import android.app.Activity;
import android.view.WindowManager;

/** wakelock_plus's host API: keeps the plugin's activity's screen on, or lets it turn off. */
public final class ToggleHost {
    public Activity activity;

    public void onToggle(ToggleMessage message) {
        if (activity == null) throw new IllegalStateException("wakelock requires a foreground activity");
        boolean enabled = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
        // A null enable counts as false and clears the flag.
        if (Boolean.TRUE.equals(message.enable)) {
            if (!enabled) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
