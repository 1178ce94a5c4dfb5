// Names the merged classes use for library members: each hands on to the real public member.
package app.bridge4

import androidx.camera.core.CameraControl

typealias FutureHolder = camera.CameraOperation

internal fun CameraControl.future() = cancelFocusAndMetering()
