package outcome;

import kotlin.ResultKt;

/** The failed Result of a pigeon reply: the error that Dart sent back. */
public final class PigeonMessageSender {
    private PigeonMessageSender() {}

    public static Object send(Throwable error) {
        return ResultKt.createFailure(error);
    }
}
