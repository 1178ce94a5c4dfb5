package channel

import java.util.concurrent.ConcurrentHashMap

/** The channel handlers registered by method name: a call one handler passes on goes to the method's own handler. */
object ChannelRegistry {
    @JvmField
    val registry: MutableMap<String, ChannelHandler> = ConcurrentHashMap()
}
