// Names the merged classes use for url_launcher's host side: each points at the real class.
package broadcast

typealias BroadcastHost = launcher.UrlLauncherHost
