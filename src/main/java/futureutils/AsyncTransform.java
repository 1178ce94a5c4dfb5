package futureutils;

import androidx.camera.core.impl.utils.futures.AsyncFunction;

/** CameraX's asynchronous transform of one future's value into another future. */
public interface AsyncTransform<I, O> extends AsyncFunction<I, O> {
}
