/*
 * When the helper reports a result, this clears the plugin's helper and its in-progress flag and
 * only then replies to Dart.
 */
package core;

import io.flutter.plugins.localauth.AuthenticateResult;
import io.flutter.plugins.localauth.AuthenticationHelper;
import io.flutter.plugins.localauth.LocalAuthPlugin;
import io.flutter.plugins.localauth.Messages;

/** local_auth's completion handler: the finished authentication frees the plugin, then its result goes to Dart. */
public final class AuthResultForwarder implements AuthenticationHelper.AuthCompletionHandler {
    private final LocalAuthPlugin plugin;
    private final AuthenticateResult result;

    public AuthResultForwarder(LocalAuthPlugin plugin, AuthenticateResult result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void a(Messages.AuthResult authResult) {
        // Both are reset before success, so the plugin is idle by the time Dart sees the result
        // and may authenticate again.
        plugin.authHelper = null;
        plugin.authInProgress.set(false);
        result.success(authResult);
    }
}
