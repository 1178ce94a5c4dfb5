package callback;

import androidx.core.util.Consumer;

import com.google.common.collect.ImmutableList;

/** A consumer that, with kind 14, adds each value to a list builder. */
public final class ListConsumer implements Consumer<Object> {
    final int kind;
    final Object target;

    public ListConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        ((ImmutableList.Builder<Object>) target).add(value);
    }
}
