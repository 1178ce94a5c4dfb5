package channel;

import io.flutter.plugin.common.BinaryMessenger;

/** A plugin's method channel to Dart. */
public class MethodChannel extends io.flutter.plugin.common.MethodChannel {
    public MethodChannel(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }
}
