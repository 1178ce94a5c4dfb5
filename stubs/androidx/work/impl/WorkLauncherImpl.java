// Stand-in for WorkManager 2.9 classes that the served work-runtime 2.7.1 lacks: only the members that the
// project calls; stopping work is handed on to 2.7.1's WorkManagerImpl.
package androidx.work.impl;

/** Stops work through WorkManager (2.7.1 keeps no stop reason). */
public final class WorkLauncherImpl implements WorkLauncher {
    private final WorkManagerImpl workManager;

    public WorkLauncherImpl(WorkManagerImpl workManager) {
        this.workManager = workManager;
    }

    @Override
    public void stopWork(StartStopToken workSpecId, int reason) {
        workManager.stopWork(workSpecId.id.workSpecId);
    }
}
