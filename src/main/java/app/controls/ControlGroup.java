package app.controls;

import android.view.View;

/** Two controls that are enabled together. */
public class ControlGroup {
    public final View primary;
    public final View secondary;

    public ControlGroup(View primary, View secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
