package app.workaround;

/** Resources held until they can be released. */
public final class ResourceTracker {
    private ResourceTracker() {
    }

    /** One held resource. */
    public static class Entry {
        public final AutoCloseable resource;

        public Entry(AutoCloseable resource) {
            this.resource = resource;
        }
    }
}
