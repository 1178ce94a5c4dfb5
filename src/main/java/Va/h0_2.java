package Va;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

/** The webview plugin's registrar (h_2) with the context its host objects are made in. */
public class h0_2 extends h_2 {
    public final Context context;

    public h0_2(BinaryMessenger messenger, Context context) {
        super(messenger);
        this.context = context;
    }
}
