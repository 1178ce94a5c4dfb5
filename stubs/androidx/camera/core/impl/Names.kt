// Names the merged classes use for CameraX's impl classes: each points at the real class.
package androidx.camera.core.impl

typealias b0_2 = androidx.camera.core.impl.ThreadConfig
typealias P_2<T> = ConstantObservable<T>
typealias q0_2<T> = Observable<T>
/** ReadableConfig's default retrieveOption, as R8 moved it out of the interface. */
object x0_2 { @JvmStatic fun <T> g(config: Config, option: Config.Option<T>, valueIfMissing: T?): T? = config.retrieveOption(option, valueIfMissing) }
typealias O0_2 = androidx.camera.core.impl.UseCaseConfig
typealias L0_2 = androidx.camera.core.impl.Timebase
typealias h0_2 = ImageReaderProxy
typealias k0_2 = LiveDataObservable<*>
typealias n_2 = CameraCaptureCallback
