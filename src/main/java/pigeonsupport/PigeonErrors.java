package pigeonsupport;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import webview.ChannelError;

/** The pigeon encoding of errors: how a host error goes to Dart, and a channel that did not answer. */
public final class PigeonErrors {
    private PigeonErrors() {}

    public static ChannelError connectionError(String channelName) {
        return new ChannelError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    /** [code, message, details]: the ChannelError's own, else the exception's class, text and trace. */
    public static List<Object> wrapError(Throwable exception) {
        if (exception instanceof ChannelError) {
            ChannelError error = (ChannelError) exception;
            return new ArrayList<>(Arrays.asList(error.code, error.getMessage(), error.details));
        }
        return new ArrayList<>(Arrays.asList(exception.getClass().getSimpleName(), exception.toString(),
                "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)));
    }

    /**
     * The older generators' reply, which url_launcher, shared_preferences, video_player and
     * firebase_core send: the exception's text, its class name and its cause.
     */
    public static ArrayList<Object> wrapErrorMessageFirst(Throwable exception) {
        return new ArrayList<>(Arrays.asList(exception.toString(), exception.getClass().getSimpleName(),
                "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)));
    }
}
