package channel

import calls.CallContext

/**
 * Handles a call that arrived on a message channel: it answers through the context's reply sink, or
 * runs [passOn] to hand the call on when it doesn't handle it.
 */
fun interface ChannelHandler {
    fun handle(context: CallContext, passOn: Runnable)
}
