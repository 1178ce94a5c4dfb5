// Stand-in for a CameraX internal helper (androidx.camera.core.impl, named T_2 by R8) that the merged
// survey DispatchRunnable (kind 24) calls with a finished capture session's callback executor: an
// executor service of the session's own is shut down, so its thread ends.
package androidx.camera.core.impl;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class T_2 {
    private T_2() {}

    public static void a(Executor executor) {
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }
}
