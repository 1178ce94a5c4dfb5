package media;

/** A Dart method call as the merged classes name its parts. */
public final class MethodCall {
    private MethodCall() {}

    /** The work that answers one method call. */
    public interface Operation {
    }
}
