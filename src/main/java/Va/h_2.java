package Va;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import webview.InstanceManager;
import webview.StoryPresets;

/**
 * The webview plugin's proxy-API registrar (StoryPresets) under the names the dispatch and story
 * classes use: a the messenger, b the instance manager, a() the codec.
 */
public class h_2 extends StoryPresets {
    public final BinaryMessenger a;
    public final InstanceManager b;

    public h_2(BinaryMessenger messenger) {
        super(messenger);
        this.a = messenger;
        this.b = getInstanceManager();
    }

    public final StandardMessageCodec a() {
        return codec;
    }
}
