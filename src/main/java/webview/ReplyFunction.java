package webview;

import java.util.ArrayList;

import channels.Replier;

/** Sends a host call's late result to Dart: kind 0 replies [value]. */
public class ReplyFunction {
    final int kind;
    final Replier<Object> reply;

    public ReplyFunction(int kind, Replier<Object> reply) {
        this.kind = kind;
        this.reply = reply;
    }

    public void invoke(Object value) {
        ArrayList<Object> wrapped = new ArrayList<>();
        wrapped.add(value);
        reply.reply(wrapped);
    }
}
