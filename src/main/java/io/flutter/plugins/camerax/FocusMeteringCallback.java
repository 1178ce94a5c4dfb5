/*
 * Reports a startFocusAndMetering future's outcome to a LongResult. The proxy's instance manager
 * supplies the identifier Dart gets for the result.
 */
package io.flutter.plugins.camerax;

import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.impl.utils.futures.FutureCallback;

/** startFocusAndMetering's outcome: the result's identifier (added if new), or the error. */
public final class FocusMeteringCallback implements FutureCallback<FocusMeteringResult> {
    final CameraControlHostApiImpl.CameraControlProxy proxy;
    final LongResult result;

    public FocusMeteringCallback(CameraControlHostApiImpl.CameraControlProxy proxy, LongResult result) {
        this.proxy = proxy;
        this.result = result;
    }

    @Override
    public void onSuccess(FocusMeteringResult value) {
        // An existing identifier is reused, so a result that is already known is not registered a
        // second time.
        Long known = proxy.instanceManager.getIdentifierForStrongReference(value);
        result.success(known != null ? known : proxy.instanceManager.addHostCreatedInstance(value));
    }

    @Override
    public void onFailure(Throwable t) {
        result.error(t);
    }
}
