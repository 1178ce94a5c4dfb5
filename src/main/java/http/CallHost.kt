package http

import app.dispatch3.DispatchTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.Executor

/**
 * Retrofit calls whose callbacks run on an executor (Retrofit's own executor-bound call, which it
 * keeps package-private): a response is delivered by DispatchTask kind 11, which reports a call
 * cancelled in the meantime as a failure.
 */
class CallHost(@JvmField val callbackExecutor: Executor) {
    fun wrap(call: Call<Any?>): PendingCall = PendingCall(callbackExecutor, call)

    class PendingCall(@JvmField val callbackExecutor: Executor, @JvmField val state: Call<Any?>) : Call<Any?> by state {
        override fun enqueue(callback: Callback<Any?>) = state.enqueue(Completion(this, callback))

        override fun clone(): Call<Any?> = PendingCall(callbackExecutor, state.clone())

        /** The delegate call's callback: hands its outcome to [callback] on the executor. */
        class Completion(@JvmField val outer: PendingCall, @JvmField val callback: Callback<Any?>) : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) =
                outer.callbackExecutor.execute(DispatchTask(this, callback, response, 11))

            override fun onFailure(call: Call<Any?>, t: Throwable) =
                outer.callbackExecutor.execute { callback.onFailure(outer, t) }
        }
    }
}
