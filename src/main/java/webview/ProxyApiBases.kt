package webview

/** The webview plugin's GeolocationPermissionsCallback proxy API (HttpAuthBridge): made on the registrar. */
open class BridgeBase(@JvmField val registrar: StoryPresets)

/** The webview plugin's PermissionRequest proxy API (ErrorBridge): made on the registrar. */
open class ErrorBridgeBase(@JvmField val registrar: StoryPresets)

/** The webview plugin's WebResourceResponse proxy API (ResponseBridge): made on the registrar. */
open class ResponseBridgeBase(@JvmField val registrar: StoryPresets)
