package io.flutter.plugins.camerax;

import java.util.ArrayList;

public final class ResultReply {
    public final ArrayList results;
    public final io.flutter.plugin.common.BasicMessageChannel.Reply reply;

    public ResultReply(ArrayList results, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
        this.results = results;
        this.reply = reply;
    }

    /**
     * data must be null or a GeneratedCameraXLibrary.CameraPermissionsErrorData, otherwise ClassCastException. It goes in at index 0 and the
     * list is sent, so call this once per instance.
     */
    public final void replySuccess(Object data) {
        GeneratedCameraXLibrary.CameraPermissionsErrorData errorData = (GeneratedCameraXLibrary.CameraPermissionsErrorData) data;
        ArrayList values = results;
        values.add(0, errorData);
        reply.reply(values);
    }
}
