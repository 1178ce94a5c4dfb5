// Names the merged classes use for shared_preferences' host side: each points at the real class.
package prefs

typealias SharedPrefsHost = SharedPreferencesHost
