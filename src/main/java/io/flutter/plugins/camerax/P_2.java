package io.flutter.plugins.camerax;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import io.flutter.plugin.common.BasicMessageChannel;

/**
 * A merged callback, picked by kind: 0 hands a channel reply on to the reply in target; 6 is Remote
 * Config's step after the fetched config was stored as the activated one (target: the
 * FirebaseRemoteConfig): the activation succeeded.
 */
public final class P_2 implements BasicMessageChannel.Reply<Object>, SuccessContinuation<ConfigContainer, Boolean> {
    public final int kind;
    public final Object target;

    public P_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void reply(Object reply) {
        ((BasicMessageChannel.Reply<Object>) target).reply(reply);
    }

    @Override
    public Task<Boolean> then(ConfigContainer activated) {
        return Tasks.forResult(Boolean.TRUE);
    }
}
