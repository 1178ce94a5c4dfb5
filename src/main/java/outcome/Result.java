package outcome;

/** Kotlin's Result as the pigeon reply handlers name it: factory is its companion. */
public final class Result {
    private Result() {}

    public static final kotlin.Result.Companion factory = kotlin.Result.Companion;
}
