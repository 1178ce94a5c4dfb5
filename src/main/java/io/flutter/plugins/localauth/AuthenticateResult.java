package io.flutter.plugins.localauth;

import java.util.ArrayList;

import channel.MessageReply;

/** The pigeon result of authenticate: the AuthResult is sent to Dart as the reply's one value. */
public class AuthenticateResult {
    private final ArrayList<Object> wrapped;
    private final MessageReply reply;

    public AuthenticateResult(ArrayList<Object> wrapped, MessageReply reply) {
        this.wrapped = wrapped;
        this.reply = reply;
    }

    /** success: the result goes back in slot 0. */
    public void success(Messages.AuthResult result) {
        wrapped.add(0, result);
        reply.send(wrapped);
    }
}
