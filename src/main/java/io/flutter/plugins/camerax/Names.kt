// Names the merged classes use for the camerax plugin's pigeon results: each points at the real class.
package io.flutter.plugins.camerax

typealias C_2 = G_2
typealias E_2 = G_2
