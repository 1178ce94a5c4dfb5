/*
 * Sends a firebase_core host call's outcome back to Dart. On success the result is put first in
 * the wrapped list and that list is the reply; on error the reply is FirebaseHost.wrapError's
 * list.
 */
package firebasecore;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;

import java.util.ArrayList;

import channel.MessageReply;

/** The pigeon result of a firebase_core host call: the value, or the wrapped error, is sent to Dart. */
public class ReplyingResult implements GeneratedAndroidFirebaseCore.Result<Object> {
    public final ArrayList<Object> wrapped;
    public final BasicMessageChannel.Reply<Object> reply;

    public ReplyingResult(ArrayList<Object> wrapped, BasicMessageChannel.Reply<Object> reply) {
        this.wrapped = wrapped;
        this.reply = reply;
    }

    public ReplyingResult(ArrayList<Object> wrapped, MessageReply reply) {
        // Adapts a MessageReply into a channel reply through a reference to its send.
        this(wrapped, (BasicMessageChannel.Reply<Object>) reply::send);
    }

    @Override
    public void success(Object result) {
        // Index 0 holds the result, ahead of what wrapped already held.
        wrapped.add(0, result);
        reply.reply(wrapped);
    }

    @Override
    public void error(Throwable error) {
        reply.reply(FirebaseHost.wrapError(error));
    }
}
