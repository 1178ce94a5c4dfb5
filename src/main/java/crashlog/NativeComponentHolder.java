package crashlog;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the native component once it has come; empty until then. */
public class NativeComponentHolder {
    public final AtomicReference<NativeComponent> component = new AtomicReference<>(null);
}
