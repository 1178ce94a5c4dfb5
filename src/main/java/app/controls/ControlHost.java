package app.controls;

/** The screen that owns a control group and whether its controls are enabled. */
public class ControlHost {
    public final ControlGroup controls;
    public boolean enabled;

    public ControlHost(ControlGroup controls) {
        this.controls = controls;
    }
}
