// Names the merged classes use for plugin and library members: each points at the real one.
package app.bridge

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

internal fun launcher.UrlLauncherHost.handle(url: String?, allowCustomTab: Boolean?, webViewOptions: broadcast.BroadcastErrors.Type?, browserOptions: broadcast.BroadcastErrors.Kind?) = openUrlInApp(url, allowCustomTab, webViewOptions, browserOptions)
internal fun Lifecycle.a(observer: LifecycleObserver) = addObserver(observer)
