/*
 * Pairs a result list with its channel reply, so a later asynchronous callback can fill the list
 * and send it.
 */
package io.flutter.plugins.camerax;

import java.util.ArrayList;

public final class PendingReply2 {
    public final ArrayList results;
    public final io.flutter.plugin.common.BasicMessageChannel.Reply reply;

    public PendingReply2(ArrayList results, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
        this.results = results;
        this.reply = reply;
    }
}
