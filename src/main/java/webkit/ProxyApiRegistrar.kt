package webkit

import webview.InstanceManager

/** The webview plugin's registrar as the pigeon host APIs see it: the instance manager shared with Dart. */
interface ProxyApiRegistrar {
    val instanceManager: InstanceManager
}
