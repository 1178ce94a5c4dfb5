/*
 * Creates the native PlotlineWidget for each embedded Flutter view, decoding the creation
 * arguments with StandardMessageCodec.
 */
package plotline

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class PlotlineViewFactory(val binaryMessenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        // args must be a map; a missing testId becomes the string "null".
        val id = (args as Map<String, Any>)["testId"].toString()
        return PlotlineWidget(context!!, id, binaryMessenger)
    }
}
