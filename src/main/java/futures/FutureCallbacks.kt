package futures

import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.impl.utils.futures.Futures
import java.util.concurrent.Future

/** CameraX's future callbacks under the names the merged classes use. */
object FutureCallbacks {
    /** Futures.CallbackListener: run when the future is done, it tells the callback how the future ended. */
    class Listener<V>(future: Future<V>, callback: FutureCallback<in V>) : Futures.CallbackListener<V>(future, callback)
}
