// Names the merged classes use for library members under R8's or their own names: each hands on to the real member.
package app.bridge3

import com.google.android.gms.measurement.internal.MeasurementFrontend
import com.google.protobuf.MessageLite

internal fun MessageLite.getSerializedSize(schema: Any?): Int = serializedSize
internal fun MessageLite.getSerializingExceptionMessage(target: String): String = "Serializing " + javaClass.name + " to a " + target + " threw an IOException (should never happen)."
internal fun MeasurementFrontend.worker(): MeasurementFrontend = this
internal fun MeasurementFrontend.verifyThread() = C()
internal fun MeasurementFrontend.ensureReady() = Unit
