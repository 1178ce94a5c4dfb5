// Library members that the merged classes reach although the library keeps them to itself: each does what the library's own one does.
package app.bridge3

import com.google.android.gms.measurement.internal.MeasurementFrontend
import com.google.protobuf.MessageLite

internal fun MessageLite.getSerializingExceptionMessage(target: String): String = "Serializing " + javaClass.name + " to a " + target + " threw an IOException (should never happen)."
internal fun MeasurementFrontend.worker(): MeasurementFrontend = this
internal fun MeasurementFrontend.verifyThread() = C()
internal fun MeasurementFrontend.ensureReady() = Unit
