package io.flutter.plugins.camerax;

import androidx.lifecycle.Observer;

import io.flutter.plugin.common.BinaryMessenger;

/** ObserverHostApi: create makes an observer whose changes go to Dart. */
public class ObserverHostApiImpl {
    public final BinaryMessenger binaryMessenger;
    public final InstanceManager instanceManager;

    public ObserverHostApiImpl(BinaryMessenger messenger, InstanceManager instanceManager) {
        this.binaryMessenger = messenger;
        this.instanceManager = instanceManager;
    }

    /** An observer of a LiveData; each value it sees goes to Dart through its Flutter API. */
    public static final class ObserverImpl<T> implements Observer<T> {
        public ObserverFlutterApiWrapper observerFlutterApiWrapper;

        @Override
        public void onChanged(T value) {
            observerFlutterApiWrapper.onChanged(this, value);
        }
    }
}
