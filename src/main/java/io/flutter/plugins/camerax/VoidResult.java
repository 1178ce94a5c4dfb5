package io.flutter.plugins.camerax;

import java.util.ArrayList;

/**
 * The result of a camerax host call that returns nothing: VoidReplyHandler replies [null],
 * ErrorReplyHandler the wrapped error.
 */
public final class VoidResult {
    public final ArrayList wrapped;
    public final io.flutter.plugin.common.BasicMessageChannel.Reply reply;

    public VoidResult(ArrayList wrapped, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
        this.wrapped = wrapped;
        this.reply = reply;
    }

    public void success() {
        new VoidReplyHandler(wrapped, reply).replyWithNull(null);
    }

    public void error(Throwable error) {
        new ErrorReplyHandler(wrapped, reply).replyWithError(error);
    }
}
