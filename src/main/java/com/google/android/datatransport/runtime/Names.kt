// Names the merged classes use for transport-runtime's package-private members: each hands on to the real member.
package com.google.android.datatransport.runtime

fun transportContextOf(transport: com.google.android.datatransport.Transport<*>) = (transport as TransportImpl<*>).transportContext
