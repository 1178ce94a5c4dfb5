package channels;

import io.flutter.plugin.common.MethodCall;

/** A method call that came in on a method channel: its name and arguments. */
public final class ChannelCall {
    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public MethodCall toMethodCall() {
        return new MethodCall(method, arguments);
    }
}
