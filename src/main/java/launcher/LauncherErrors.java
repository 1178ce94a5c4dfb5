package launcher;

import java.util.ArrayList;

import pigeonsupport.PigeonErrors;

/** url_launcher' pigeon error reply: the exception's text, its class name and its cause. */
public final class LauncherErrors {
    private LauncherErrors() {}

    public static ArrayList<Object> wrapError(Throwable exception) {
        return PigeonErrors.wrapErrorMessageFirst(exception);
    }
}
