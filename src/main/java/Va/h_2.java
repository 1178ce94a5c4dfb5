package Va;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * webview_flutter's pigeon proxy-API registrar: the messenger of its channels (a), the instance
 * manager that pairs Dart's identifiers with the native objects (b), and the channels' codec (a()).
 */
public abstract class h_2 {
    public final BinaryMessenger a;
    public final InstanceManager b = new InstanceManager();

    protected h_2(BinaryMessenger messenger) {
        this.a = messenger;
    }

    public MessageCodec<Object> a() {
        return StandardMessageCodec.INSTANCE;
    }

    /** Native objects by the identifiers Dart gave them. */
    public static final class InstanceManager {
        private final Map<Long, Object> instances = new HashMap<>();

        /** addDartCreatedInstance: the instance is known to Dart under the identifier. */
        public synchronized void a(long identifier, Object instance) {
            if (instances.containsKey(identifier)) {
                throw new IllegalArgumentException("Identifier has already been added: " + identifier);
            }
            instances.put(identifier, instance);
        }

        public synchronized Object get(long identifier) {
            return instances.get(identifier);
        }
    }
}
