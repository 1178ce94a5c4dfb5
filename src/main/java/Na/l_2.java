package Na;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;

import java.util.ArrayList;

/** firebase_core's pigeon reply: a value is sent as [value], a failure as [code, message, details]. */
public class l_2 implements GeneratedAndroidFirebaseCore.Result<Object> {
    private final ArrayList<Object> a;
    private final BasicMessageChannel.Reply<Object> b;

    public l_2(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
        this.a = results;
        this.b = reply;
    }

    @Override
    public void success(Object result) {
        a.add(0, result);
        b.reply(a);
    }

    @Override
    public void error(Throwable error) {
        ArrayList<Object> wrapped = new ArrayList<>(3);
        wrapped.add(error.toString());
        wrapped.add(error.getClass().getSimpleName());
        wrapped.add("Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
        b.reply(wrapped);
    }
}
