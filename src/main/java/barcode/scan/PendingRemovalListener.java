/*
 * Completion listener that PendingResultRegistry.addTask attaches to each tracked task. When the
 * task finishes, whether it succeeds or fails, the listener removes the matching source from the
 * registry's pendingTasks, so completeAll no longer fails it.
 */
package barcode.scan;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingRemovalListener implements OnCompleteListener {
    public final PendingResultRegistry registry;
    public final TaskCompletionSource completionSource;

    public PendingRemovalListener(PendingResultRegistry registry, TaskCompletionSource completionSource) {
        this.registry = registry;
        this.completionSource = completionSource;
    }

    @Override
    public final void onComplete(@NonNull Task task) {
        registry.pendingTasks.remove(completionSource);
    }
}
