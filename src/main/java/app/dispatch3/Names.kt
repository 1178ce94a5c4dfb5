// Names the merged classes use for members of the classes they call: each hands on to the real member.
package app.dispatch3

internal val app.workid.WorkId.id get() = workSpecId
