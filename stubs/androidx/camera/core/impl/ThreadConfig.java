// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import java.util.concurrent.Executor;

/** Options that say on which executor a use case does its background work. */
public interface ThreadConfig extends Config {
  Option<Executor> OPTION_BACKGROUND_EXECUTOR = Option.create("camerax.core.thread.backgroundExecutor", Executor.class);
}
