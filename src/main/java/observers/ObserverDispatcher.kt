package observers

import io.flutter.plugins.camerax.GeneratedCameraXLibrary

/**
 * Hears Dart's answer to a camerax Flutter-API call that returns nothing (kind 21: the create of
 * the camera state's LiveData, after which nothing is left to do).
 */
class ObserverDispatcher(@JvmField val kind: Int) : GeneratedCameraXLibrary.LiveDataFlutterApi.Reply {
    override fun a() {}
}
