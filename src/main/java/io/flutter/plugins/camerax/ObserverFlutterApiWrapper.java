package io.flutter.plugins.camerax;

import java.util.ArrayList;
import java.util.Arrays;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

/** ObserverFlutterApi: tells Dart that an observer saw a new value (by their identifiers). */
public class ObserverFlutterApiWrapper {
    public final BinaryMessenger a;
    public final InstanceManager b;

    public ObserverFlutterApiWrapper(BinaryMessenger messenger, InstanceManager instanceManager) {
        this.a = messenger;
        this.b = instanceManager;
    }

    public void a(Object observer, Object value) {
        Long observerId = b.e(observer);
        Long valueId = b.e(value);
        if (valueId == null) valueId = b.b(value);
        new BasicMessageChannel<Object>(a, "dev.flutter.pigeon.ObserverFlutterApi.onChanged", StandardMessageCodec.INSTANCE)
                .send(new ArrayList<>(Arrays.asList(observerId, valueId)), reply -> {});
    }
}
