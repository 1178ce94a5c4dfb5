// Names the merged classes use for firebase-components' event bus: each points at the real class.
package app.listener

typealias ListenerDispatcher = com.google.firebase.components.EventBus
typealias ListenerKey = com.google.firebase.events.Event<*>
typealias Holder = androidx.camera.core.SurfaceOutput
