package collect;

import com.google.common.collect.ImmutableList;

/** Builds an immutable list (guava's ImmutableList.Builder) one element at a time. */
public final class ResponseBuilder {
    private ResponseBuilder() {}

    /** Makes builders. */
    public static final class ResponseBuilderFactory {
        public <T> ResponseBuilderImpl<T> builder() {
            return new ResponseBuilderImpl<>();
        }
    }

    public static final ResponseBuilderFactory factory = new ResponseBuilderFactory();

    public static final class ResponseBuilderImpl<T> {
        private final ImmutableList.Builder<T> builder = ImmutableList.builder();

        public ResponseBuilderImpl<T> add(T element) {
            builder.add(element);
            return this;
        }

        public ImmutableList<T> build() {
            return builder.build();
        }
    }
}
