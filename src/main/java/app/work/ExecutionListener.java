package app.work;

import app.workid.WorkId;

/** Told when a unit of work has run, and whether it must be rescheduled. */
public interface ExecutionListener {
    void onExecuted(WorkId workId, boolean needsReschedule);
}
