/*
 * Holds an installation's fid and auth token as a value compared field by field, and builds one
 * through create, a suspend-style function written by hand over Continuation. create keeps its
 * progress in an InstallationIdCreateContinuation: label picks the step, and state carries the API
 * and then the fid across suspensions. await connects a Play services Task to that frame. It
 * returns a finished task's value at once, or resumes the frame later from a completion listener.
 */
package installation

import app.bridge3.InstallationIdCreateContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.installations.InstallationTokenResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class InstallationId(
    val fid: String?,
    val authToken: String?
) {

    /**
     * Two ids are equal only when both fid and authToken match, and two nulls count as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is InstallationId) {
            return false
        }
        val otherId = other
        if (fid != otherId.fid) {
            return false
        }
        if (authToken != otherId.authToken) {
            return false
        }
        return true
    }

    /**
     * Computes fid's hash times 31 plus the token's hash, with null counting as 0, so it agrees
     * with equals; e.g. both fields null gives 0.
     */
    override fun hashCode(): Int {
        val fidValue = fid
        val result = (fidValue?.hashCode() ?: 0) * 31
        val tokenValue = authToken
        return result + (tokenValue?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return StringBuilder("FirebaseInstallationId(fid=").append(fid).append(", authToken=").append(authToken).append(')').toString()
    }

    companion object {
        /**
         * Reads the installation's fid, then its auth token, suspending on each task that is still
         * running. Called again by its InstallationIdCreateContinuation (top bit of label set) when
         * a task completes, it goes on from the step that the continuation holds; a failed task
         * fails the call.
         */
        fun create(installations: FirebaseInstallationsApi?, completion: Continuation<Any?>): Any? {
            // A label with its top bit set marks a resumption of an existing frame, and clearing
            // the bit restores the step number. Any other continuation is wrapped in a fresh frame
            // that starts at step 0.
            val frame = if (completion is InstallationIdCreateContinuation && completion.label and Int.MIN_VALUE != 0) {
                completion.label = completion.label and Int.MAX_VALUE
                completion
            } else {
                InstallationIdCreateContinuation(this, completion)
            }
            // On resumption the awaited task's outcome sits in frame.result, and getOrThrow
            // rethrows a failure so that it fails this call.
            var value = if (frame.label == 0) null else (frame.result as Result<*>).getOrThrow()
            while (true) {
                when (frame.label) {
                    0 -> {
                        frame.state = installations
                        frame.label = 1
                        // The API is saved in frame.state before awaiting, because a suspension
                        // returns out of this method and its locals are lost; a null installations
                        // throws here.
                        value = await(installations!!.id, frame)
                    }
                    1 -> {
                        val api = frame.state as FirebaseInstallationsApi
                        frame.state = value
                        frame.label = 2
                        value = await(api.getToken(false), frame)
                    }
                    else -> return InstallationId(frame.state as String?, (value as InstallationTokenResult).token)
                }
                // A suspended step hands the marker up to the caller. A finished step loops
                // straight into the next step with value already set.
                if (value === COROUTINE_SUSPENDED) {
                    return value
                }
            }
        }

        private fun await(task: Task<*>, frame: Continuation<Any?>): Any? {
            if (task.isComplete) {
                return valueOf(task)
            }
            // The listener runs inline on whatever thread completes the task; runCatching turns a
            // failure into a failed Result that the resumed create unwraps.
            task.addOnCompleteListener(Runnable::run) { done -> frame.resumeWith(runCatching { valueOf(done) }) }
            return COROUTINE_SUSPENDED
        }

        private fun valueOf(task: Task<*>): Any? {
            if (!task.isSuccessful) {
                // A task that did not succeed and has no exception is treated as cancelled.
                throw task.exception ?: IllegalStateException("Task was cancelled")
            }
            return task.result
        }
    }
}
