package inject;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/** A Firebase component that may come later (Deferred), under the merged classes' names. */
public final class DeferredValue {
    private DeferredValue() {}

    /** Told once the component is available. */
    public interface Handler<T> extends Deferred.DeferredHandler<T> {
        void onAvailable(ValueProvider<T> provider);

        @Override
        default void handle(Provider<T> provider) {
            onAvailable(provider::get);
        }
    }
}
