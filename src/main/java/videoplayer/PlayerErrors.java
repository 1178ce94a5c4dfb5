package videoplayer;

import java.util.ArrayList;

import pigeonsupport.PigeonErrors;

/** video_player' pigeon error reply: the exception's text, its class name and its cause. */
public final class PlayerErrors {
    private PlayerErrors() {}

    public static ArrayList<Object> wrapError(Throwable exception) {
        return PigeonErrors.wrapErrorMessageFirst(exception);
    }
}
