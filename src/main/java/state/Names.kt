// Names the merged classes use for bundle consumers: each points at the real class.
package state

typealias BundleConsumer = androidx.core.util.Consumer<android.os.Bundle>
typealias StateData = androidx.camera.core.impl.Observable<*>
