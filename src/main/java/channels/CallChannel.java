package channels;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The roles on a Flutter method channel (MethodChannel), under the merged classes' names. */
public final class CallChannel {
    private CallChannel() {}

    /** The answer to one call. */
    public interface CallResult extends MethodChannel.Result {
    }

    /** Handles the calls that come in on the channel. */
    public interface CallHandler extends MethodChannel.MethodCallHandler {
        void onMethodCall(ChannelCall call, CallResult result);

        @Override
        default void onMethodCall(MethodCall call, MethodChannel.Result result) {
            onMethodCall(new ChannelCall(call.method, call.arguments), new MethodResult(result));
        }
    }
}
