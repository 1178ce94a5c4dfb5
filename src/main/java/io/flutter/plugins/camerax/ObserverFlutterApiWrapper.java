/*
 * Sends Dart an observer's change as a pair of identifiers over the ObserverFlutterApi.onChanged
 * channel. The observer is only looked up, while the new value is added as a host-created instance
 * the first time it is seen, so Dart can later ask for it by identifier.
 */
package io.flutter.plugins.camerax;

import java.util.ArrayList;
import java.util.Arrays;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

/** ObserverFlutterApi: tells Dart that an observer saw a new value (by their identifiers). */
public class ObserverFlutterApiWrapper {
    public final BinaryMessenger binaryMessenger;
    public final InstanceManager instanceManager;

    public ObserverFlutterApiWrapper(BinaryMessenger messenger, InstanceManager instanceManager) {
        this.binaryMessenger = messenger;
        this.instanceManager = instanceManager;
    }

    public void onChanged(Object observer, Object value) {
        Long observerId = instanceManager.getIdentifierForStrongReference(observer);
        Long valueId = instanceManager.getIdentifierForStrongReference(value);
        // On first sight the value gets the next identifier from 65536 up; later sends of the same
        // object reuse that identifier.
        if (valueId == null) valueId = instanceManager.addHostCreatedInstance(value);
        // The send does not wait for Dart, and its reply is dropped.
        new BasicMessageChannel<Object>(binaryMessenger, "dev.flutter.pigeon.ObserverFlutterApi.onChanged", StandardMessageCodec.INSTANCE)
                .send(new ArrayList<>(Arrays.asList(observerId, valueId)), reply -> {});
    }
}
