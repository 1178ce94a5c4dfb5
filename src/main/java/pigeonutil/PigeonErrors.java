package pigeonutil;

import webview.ChannelError;

/** A webview pigeon channel that did not answer. */
public final class PigeonErrors {
    private PigeonErrors() {}

    public static ChannelError connectionError(String channelName) {
        return new ChannelError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }
}
