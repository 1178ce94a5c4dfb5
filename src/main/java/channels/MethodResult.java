/*
 * Wraps a Flutter MethodChannel.Result so it can be passed where a CallChannel.CallResult is
 * expected; each of the three replies goes straight through to it unchanged.
 */
package channels;

import io.flutter.plugin.common.MethodChannel;

/** A call's answer that goes back on its method channel. */
public final class MethodResult implements CallChannel.CallResult {
    /**
     * The channel's own reply, set once by the constructor.
     */
    private final MethodChannel.Result result;

    public MethodResult(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void success(Object value) {
        result.success(value);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        result.error(errorCode, errorMessage, errorDetails);
    }

    @Override
    public void notImplemented() {
        result.notImplemented();
    }
}
