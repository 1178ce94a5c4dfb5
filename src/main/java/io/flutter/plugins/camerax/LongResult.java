package io.flutter.plugins.camerax;

import java.util.ArrayList;

import io.flutter.plugin.common.BasicMessageChannel;

/**
 * The result of a camerax host call that returns an identifier: LongReplyHandler replies with it,
 * ErrorReplyHandler with the wrapped error.
 */
public final class LongResult {
    final ArrayList<Object> wrapped;
    final BasicMessageChannel.Reply<Object> reply;

    public LongResult(ArrayList<Object> wrapped, BasicMessageChannel.Reply<Object> reply) {
        this.wrapped = wrapped;
        this.reply = reply;
    }

    public void success(Long result) {
        new LongReplyHandler(wrapped, reply).replyWithLong(result);
    }

    public void error(Throwable error) {
        new ErrorReplyHandler(wrapped, reply).replyWithError(error);
    }
}
