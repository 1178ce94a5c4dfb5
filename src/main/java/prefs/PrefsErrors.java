package prefs;

import java.util.ArrayList;

import pigeonsupport.PigeonErrors;

/** shared_preferences' pigeon error reply: the exception's text, its class name and its cause. */
public final class PrefsErrors {
    private PrefsErrors() {}

    public static ArrayList<Object> wrapError(Throwable exception) {
        return PigeonErrors.wrapErrorMessageFirst(exception);
    }
}
