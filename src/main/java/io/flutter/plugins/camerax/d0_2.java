package io.flutter.plugins.camerax;

import androidx.lifecycle.Observer;

import io.flutter.plugin.common.BinaryMessenger;

/** ObserverHostApi: create makes an observer whose changes go to Dart. */
public class d0_2 {
    public final BinaryMessenger a;
    public final X_2 b;

    public d0_2(BinaryMessenger messenger, X_2 instanceManager) {
        this.a = messenger;
        this.b = instanceManager;
    }

    /** An observer of a LiveData; each value it sees goes to Dart through its Flutter API. */
    public static final class a_2<T> implements Observer<T> {
        public c0_2 a;

        @Override
        public void onChanged(T value) {
            a.a(this, value);
        }
    }
}
