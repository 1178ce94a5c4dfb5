package constraints;

import workimpl.WorkManagerCore;

/** Whether a work spec's constraints (network, charging, battery not low) hold now, read from the trackers. */
public final class ConstraintChecker {
    public final WorkManagerCore.Trackers trackers;

    public ConstraintChecker(WorkManagerCore.Trackers trackers) {
        this.trackers = trackers;
    }

    public boolean areMet(WorkManagerCore.WorkSpec spec) {
        return (!spec.requiresNetwork || trackers.networkConnected())
                && (!spec.requiresCharging || trackers.charging())
                && (!spec.requiresBatteryNotLow || !trackers.batteryLow());
    }
}
