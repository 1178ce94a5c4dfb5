package app.checks;

/** Argument and state checks. */
public final class Conditions {
    private Conditions() {
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
