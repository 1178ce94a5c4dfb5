// Names the merged classes use for CameraX's core classes: each points at the real class.
package androidx.camera.core.impl

typealias P_2<T> = ConstantObservable<T>
typealias q0_2<T> = Observable<T>
