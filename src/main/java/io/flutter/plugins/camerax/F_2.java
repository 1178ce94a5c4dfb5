package io.flutter.plugins.camerax;

import java.util.ArrayList;

import io.flutter.plugin.common.BasicMessageChannel;

/** A host call's pigeon result: the value goes at index 0 of the reply, an error as B_2.a wraps it. */
public final class F_2 {
    final ArrayList<Object> wrapped;
    final BasicMessageChannel.Reply<Object> reply;

    public F_2(ArrayList<Object> wrapped, BasicMessageChannel.Reply<Object> reply) {
        this.wrapped = wrapped;
        this.reply = reply;
    }

    public void success(Object result) {
        wrapped.add(0, result);
        reply.reply(wrapped);
    }

    public void error(Throwable error) {
        reply.reply(B_2.a(error));
    }
}
