package io.flutter.plugins.camerax;

import java.util.ArrayList;

/** The take-picture result: replies with the saved file's path (ImageSaveCallback), or ErrorReplyHandler with the wrapped error. */
public final class TakePictureResult {
    public final ArrayList a;
    public final io.flutter.plugin.common.BasicMessageChannel.Reply b;

    public TakePictureResult(ArrayList wrapped, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
        this.a = wrapped;
        this.b = reply;
    }

    public void a(Throwable error) {
        new ErrorReplyHandler(a, b).replyWithError(error);
    }
}
