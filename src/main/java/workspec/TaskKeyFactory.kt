package workspec

import app.workid.WorkId
import workimpl.WorkManagerCore

/** A work spec's id with its generation (WorkManager's generationalId), as the processor keys its work. */
object TaskKeyFactory {
    @JvmStatic
    fun create(spec: WorkManagerCore.WorkSpec): WorkId = WorkId(spec.id, spec.generation)
}
