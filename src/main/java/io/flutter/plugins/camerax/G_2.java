package io.flutter.plugins.camerax;

import java.util.ArrayList;

/** The result of a camerax host call that returns nothing: replies [null], or the wrapped error. */
public final class G_2 {
    public final ArrayList a;
    public final io.flutter.plugin.common.BasicMessageChannel.Reply b;

    public G_2(ArrayList wrapped, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
        this.a = wrapped;
        this.b = reply;
    }

    public void success() {
        a.add(0, null);
        b.reply(a);
    }

    public void error(Throwable error) {
        b.reply(B_2.a(error));
    }
}
