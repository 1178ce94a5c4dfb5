package core;

import io.flutter.plugins.localauth.b_2;
import io.flutter.plugins.localauth.c_2;
import io.flutter.plugins.localauth.d_2;
import io.flutter.plugins.localauth.g_2;

/** local_auth's completion handler: the finished authentication frees the plugin, then its result goes to Dart. */
public final class AuthResultForwarder implements b_2.a_2 {
    private final c_2 plugin;
    private final g_2 result;

    public AuthResultForwarder(c_2 plugin, g_2 result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void a(d_2.c_2 authResult) {
        plugin.b = null;
        plugin.c.set(false);
        result.a(authResult);
    }
}
