// Stand-in for firebase-config (Firebase is not served): a config set kept in memory and in a
// file; put writes it on the executor, get reads the file once.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executor;

public final class ConfigCacheClient {
  private final Executor executor;
  private final File file;
  private Task<ConfigContainer> cached;

  public ConfigCacheClient(Executor executor, File file) {
    this.executor = executor;
    this.file = file;
  }

  public synchronized Task<ConfigContainer> put(ConfigContainer configs) {
    Task<ConfigContainer> written = Tasks.call(executor, () -> {
      try (FileOutputStream out = new FileOutputStream(file)) {
        out.write(configs.toString().getBytes(StandardCharsets.UTF_8));
      }
      return configs;
    });
    cached = written;
    return written;
  }

  public synchronized Task<ConfigContainer> get() {
    if (cached == null || (cached.isComplete() && !cached.isSuccessful())) {
      cached = Tasks.call(executor, () -> file.exists()
          ? ConfigContainer.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
          : null);
    }
    return cached;
  }
}
