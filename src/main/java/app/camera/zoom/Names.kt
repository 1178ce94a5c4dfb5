// Names the merged classes use for CameraX's config keys: each points at the real class.
package app.camera.zoom

/** The option key that a config's background executor is read under. */
object ImplConstants { @JvmField val executorOption = androidx.camera.core.impl.ThreadConfig.OPTION_BACKGROUND_EXECUTOR }
typealias CameraConstants = androidx.camera.core.impl.UseCaseConfig
