package io.flutter.plugins.camerax;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** CaptureRequestOptionsHostApi: create keeps the options (key index to value) under the identifier. */
public class t_2 {
    public final X_2 a;

    public t_2(X_2 instanceManager) {
        this.a = instanceManager;
    }

    public void a(Long identifier, Map<Object, Object> options) {
        a.a(identifier, Collections.unmodifiableMap(new HashMap<>(options)));
    }
}
