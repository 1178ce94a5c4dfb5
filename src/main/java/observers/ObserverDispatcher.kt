package observers

import io.flutter.plugins.camerax.B_2

/**
 * Hears Dart's answer to a camerax Flutter-API call that returns nothing (kind 21: the create of
 * the camera state's LiveData, after which nothing is left to do).
 */
class ObserverDispatcher(@JvmField val kind: Int) : B_2.O_2.a_2 {
    override fun a() {}
}
