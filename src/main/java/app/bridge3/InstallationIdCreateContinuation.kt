/*
 * Holds the paused state of a suspending InstallationId.Companion.create call. invokeSuspend
 * stores the awaited outcome in result, then calls create again with null and this object, so the
 * same continuation carries the call forward.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.bridge3

import installation.InstallationId
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

/**
 * Continuation of the suspending InstallationId.Companion.create call.
 */
@DebugMetadata(c = "com.google.firebase.sessions.InstallationId\$Companion", f = "InstallationId.kt", l = [32, 40], m = "create")
public class InstallationIdCreateContinuation: ContinuationImpl {
	public var state: Any? = null
	public var result: Any? = null
	public var label: Int = 0
	public val factory: InstallationId.Companion

	public constructor(factory: InstallationId.Companion, completion: Continuation<Any?>?) : super(completion) {
		this.factory = factory
	}

	public override fun invokeSuspend(value: Result<Any?>): Any? {
		this.result = value
		// The sign bit is set while the lower bits are kept, e.g. label 1 becomes 0x80000001.
		label = label or Int.MIN_VALUE
		return factory.create(null, this)
	}
}
