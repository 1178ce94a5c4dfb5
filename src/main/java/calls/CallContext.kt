package calls

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** A call that arrived on a message channel, with the sink its answer goes to. */
class CallContext(@JvmField val call: MethodCall?, @JvmField val reply: MethodChannel.Result?)
