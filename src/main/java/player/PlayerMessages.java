package player;

import java.util.ArrayList;

import pigeon.ChannelErrors;

/** The video player plugin's messages: an error goes to Dart as [code, message, details]. */
public final class PlayerMessages {
    private PlayerMessages() {}

    public static ArrayList<Object> wrapError(Throwable exception) {
        return new ArrayList<>(ChannelErrors.wrapError(exception));
    }
}
