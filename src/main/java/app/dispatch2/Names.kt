// Steps the merged classes take on library classes: each does what the library's own code does there.
package app.dispatch2

import androidx.camera.core.DynamicRange
import app.listener.GlRenderer
import com.google.firebase.components.EventBus
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler

internal fun GlRenderer.handle(dynamicRange: DynamicRange) { setActive(true); prepare() }
@Suppress("UNCHECKED_CAST") internal fun EventBus.dispatch(event: Event<*>, handler: Map.Entry<*, *>) = (handler.key as EventHandler<Any?>).handle(event as Event<Any?>)
