// Names the merged classes use for the Flutter embedding under R8's names: each points at the real class.
package Ia

/** BasicMessageChannel: its nested names. */
object b_2 {
    /** BasicMessageChannel.Reply, whose reply R8 named h. */
    interface d_2 : io.flutter.plugin.common.BasicMessageChannel.Reply<Any?> {
        fun h(input: Any?)

        override fun reply(reply: Any?) = h(reply)
    }
}

typealias j_2 = io.flutter.plugin.common.MethodCall
