// Names the merged classes use for Tink's shaded protobuf under R8's names: each points at the real class.
package com.google.crypto.tink.shaded.protobuf

typealias z_2 = InvalidProtocolBufferException

/** ExtensionRegistryLite.getEmptyRegistry under R8's name. */
object o_2 {
    @JvmStatic
    fun a(): ExtensionRegistryLite = ExtensionRegistryLite.getEmptyRegistry()
}
