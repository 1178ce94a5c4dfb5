package calls

import messaging.IncomingCall
import messaging.ReplySink

/** A call that arrived on a message channel, with the sink its answer goes to. */
class CallContext(@JvmField val call: IncomingCall?, @JvmField val reply: ReplySink?)
