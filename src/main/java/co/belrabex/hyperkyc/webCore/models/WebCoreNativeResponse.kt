package co.belrabex.hyperkyc.webCore.models

/** A result a native screen hands back to the web core: a status and its data. */
data class WebCoreNativeResponse(val status: String, val data: Map<String, Any?> = emptyMap())
