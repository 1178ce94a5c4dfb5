package io.flutter.plugins.camerax;

import java.util.ArrayList;

/**
 * The result of a camerax host call that returns nothing: VoidReplyHandler replies [null],
 * ErrorReplyHandler the wrapped error.
 */
public final class G_2 {
    public final ArrayList a;
    public final io.flutter.plugin.common.BasicMessageChannel.Reply b;

    public G_2(ArrayList wrapped, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
        this.a = wrapped;
        this.b = reply;
    }

    public void success() {
        new VoidReplyHandler(a, b).replyWithNull(null);
    }

    public void error(Throwable error) {
        new ErrorReplyHandler(a, b).replyWithError(error);
    }
}
