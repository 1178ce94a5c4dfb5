package webview

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import pigeon.ChannelErrors
import webkit.ProxyApiRegistrar
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The webview plugin's proxy-API registrar: the messenger its pigeon channels run on, their codec
 * (Android objects go to Dart as instance identifiers) and the instance manager shared with Dart.
 * Calls to Dart are run on the main thread.
 */
open class StoryPresets(@JvmField val messenger: BinaryMessenger) : CallbackQueue, ProxyApiRegistrar {
    override val instanceManager = InstanceManager()
    @JvmField val codec: StandardMessageCodec = InstanceCodec(instanceManager)
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun enqueue(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    /**
     * Sends a call to Dart on the named channel. Its outcome: an error reply of [code, message,
     * details], success for a shorter list, a connection error when no list comes back.
     */
    fun send(channelName: String, args: List<Any?>, callback: (Result<Unit>) -> Unit) {
        BasicMessageChannel<Any?>(messenger, channelName, codec).send(args) { reply ->
            callback(
                when {
                    reply !is List<*> -> Result.failure(ChannelErrors.createConnectionError(channelName))
                    reply.size > 1 -> Result.failure(CallbackResult(reply[0] as String, reply[1] as String?, reply[2]))
                    else -> Result.success(Unit)
                }
            )
        }
    }

    /** Sends a call to Dart on the plugin's channel [name] (`<api>.<method>`); [reply] reads Dart's answer. */
    fun call(name: String, args: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.webview_flutter_android.$name", codec).send(args, reply)
    }

    /** Tells Dart of a host-made [instance] and its [fields] before it is first sent (`<api>.pigeon_newInstance`). */
    fun newInstance(api: String, instance: Any, fields: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        if (instanceManager.getIdentifier(instance) != null) return
        call("$api.pigeon_newInstance", listOf<Any?>(instanceManager.addHostCreatedInstance(instance)) + fields, reply)
    }

    /** The standard codec, with any other object written as type 128 and its instance identifier. */
    private class InstanceCodec(private val instanceManager: InstanceManager) : StandardMessageCodec() {
        override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
            if (value == null || value is Boolean || value is Number || value is CharSequence || value is ByteArray ||
                value is IntArray || value is LongArray || value is DoubleArray || value is FloatArray ||
                value is List<*> || value is Map<*, *>
            ) {
                super.writeValue(stream, value)
            } else {
                stream.write(128)
                super.writeValue(stream, instanceManager.addHostCreatedInstance(value))
            }
        }

        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
            if (type == 128.toByte()) instanceManager.getInstance((readValue(buffer) as Number).toLong())
            else super.readValueOfType(type, buffer)
    }
}
