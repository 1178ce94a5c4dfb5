package deferred

import calls.CallContext
import channel.ChannelHandler
import channel.ChannelRegistry

/**
 * A step of a channel call put off until it runs; kind picks it. Kind 15 (first the handler, second
 * the call's context): the handler passed the call on, so it goes to the handler registered for its
 * method when that is another one, else it is answered as not implemented.
 */
class DeferredCall(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            15 -> {
                val handler = first as ChannelHandler
                val context = second as CallContext
                val next = context.call?.method?.let { ChannelRegistry.registry[it] }
                if (next != null && next !== handler) {
                    next.handle(context, DeferredCall(15, next, context))
                } else {
                    context.reply?.notImplemented()
                }
            }
        }
    }
}
