package io.flutter.plugins.camerax;

import java.util.ArrayList;

/** The take-picture result: replies with the saved file's path (ImageSaveCallback), or ErrorReplyHandler with the wrapped error. */
public final class TakePictureResult {
    public final ArrayList wrapped;
    public final io.flutter.plugin.common.BasicMessageChannel.Reply reply;

    public TakePictureResult(ArrayList wrapped, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
        this.wrapped = wrapped;
        this.reply = reply;
    }

    public void error(Throwable error) {
        new ErrorReplyHandler(wrapped, reply).replyWithError(error);
    }
}
