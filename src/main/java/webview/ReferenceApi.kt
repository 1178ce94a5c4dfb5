package webview

import io.flutter.plugin.common.BinaryMessenger

/** The webview plugin's pigeon proxy-API base: each API is made on the plugin's registrar. */
open class ApiBase(@JvmField val registrar: StoryPresets)

/**
 * The proxy API of the object that the registrar holds for Dart ([ProxyRegistrar.payload], the
 * FlutterAssetManager): Dart reads it as a static field (FlutterAssetManager.instance), and the host
 * adds it under Dart's identifier (MessageDispatcher kind 9).
 */
class ReferenceApi(registrar: ProxyRegistrar) : ApiBase(registrar)

/** The plugin's registrar, with the object it holds for Dart and what adds Dart-made references ([dispatcher]). */
open class ProxyRegistrar(messenger: BinaryMessenger, @JvmField val payload: Any) : StoryPresets(messenger) {
    @JvmField val dispatcher = Dispatcher(instanceManager)

    /** Adds an instance under the identifier Dart chose for it; an identifier in use is refused. */
    class Dispatcher(private val instanceManager: InstanceManager) {
        fun dispatch(identifier: Long, instance: Any) = instanceManager.addDartCreatedInstance(identifier, instance)
    }
}
