package io.flutter.plugins.camerax;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A merged success continuation, its branch picked by kind: 20 answers the Remote Config fetch
 * with its response once the fetched configs are cached (built by FetchContinuation).
 */
public final class K_2 implements SuccessContinuation {
    public final int kind;
    public final Object value;

    public K_2(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Task then(Object result) {
        if (kind == 20) {
            return Tasks.forResult(value);
        }
        throw new IllegalStateException("No branch " + kind);
    }
}
