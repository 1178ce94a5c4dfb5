package firebasecore;

import java.util.ArrayList;

import pigeonsupport.PigeonErrors;

/** firebase_core's host APIs: the error reply of their calls. */
public final class FirebaseHost {
    private FirebaseHost() {}

    /** The error reply of a firebase_core call: the exception's text, its class name and its cause. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        return PigeonErrors.wrapErrorMessageFirst(exception);
    }
}
