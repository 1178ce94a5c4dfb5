package videoplayer;

import java.util.ArrayList;

/** video_player' pigeon error reply: the exception's text, its class name and its cause. */
public final class PlayerErrors {
    private PlayerErrors() {}

    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        errorList.add(exception.toString());
        errorList.add(exception.getClass().getSimpleName());
        errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
        return errorList;
    }
}
