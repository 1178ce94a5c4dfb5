// Stand-in for WorkManager 2.9 classes that the served work-runtime 2.7.1 lacks: only the members that the
// project calls; stopping work is handed on to 2.7.1's WorkManagerImpl.
package androidx.work.impl;

/** Starts and stops work. */
public interface WorkLauncher {
    /** Stops the work started under the token, for the given WorkInfo stop reason. */
    void stopWork(StartStopToken workSpecId, int reason);
}
