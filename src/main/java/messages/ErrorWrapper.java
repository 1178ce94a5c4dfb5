package messages;

import java.util.ArrayList;

import pigeonsupport.PigeonErrors;

/** wakelock_plus's pigeon error reply: the exception's text, its class name and its cause. */
public final class ErrorWrapper {
    private ErrorWrapper() {}

    public static ArrayList<Object> wrap(Throwable exception) {
        return PigeonErrors.wrapErrorMessageFirst(exception);
    }
}
