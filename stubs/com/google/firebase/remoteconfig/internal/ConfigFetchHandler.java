// Stand-in for firebase-config's ConfigFetchHandler (Firebase is not served and there is no Remote
// Config backend): the backend's template is the empty one, so the first fetch brings an empty
// config set and later ones report no updates while a fetched set is cached.
package com.google.firebase.remoteconfig.internal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class ConfigFetchHandler {
  public final Executor executor;
  public final ConfigCacheClient fetchedConfigsCache;

  public ConfigFetchHandler(Executor executor, ConfigCacheClient fetchedConfigsCache) {
    this.executor = executor;
    this.fetchedConfigsCache = fetchedConfigsCache;
  }

  public FetchResponse fetchFromBackend(String installationId, String installationAuthToken, Date currentTime,
      Map<String, String> customFetchHeaders) throws FirebaseRemoteConfigException {
    if (installationId == null || installationAuthToken == null) {
      throw new FirebaseRemoteConfigException("Fetch without an installation id or auth token.");
    }
    com.google.android.gms.tasks.Task<ConfigContainer> cached = fetchedConfigsCache.get();
    if (cached.isComplete() && cached.isSuccessful() && cached.getResult() != null) {
      return new FetchResponse(currentTime, FetchResponse.Status.BACKEND_HAS_NO_UPDATES, null);
    }
    return new FetchResponse(currentTime, FetchResponse.Status.BACKEND_UPDATES_FETCHED,
        new ConfigContainer(new JSONObject(), currentTime));
  }

  /** What a fetch brought: its status, and the configs when there were updates. */
  public static class FetchResponse {
    /** The statuses a fetch ends with. */
    public static final class Status {
      public static final int BACKEND_UPDATES_FETCHED = 0;
      public static final int BACKEND_HAS_NO_UPDATES = 1;
      public static final int LOCAL_STORAGE_USED = 2;
    }

    private final Date fetchTime;
    private final int status;
    private final ConfigContainer fetchedConfigs;

    public FetchResponse(Date fetchTime, int status, ConfigContainer fetchedConfigs) {
      this.fetchTime = fetchTime;
      this.status = status;
      this.fetchedConfigs = fetchedConfigs;
    }

    public Date getFetchTime() {
      return fetchTime;
    }

    public int getStatus() {
      return status;
    }

    public ConfigContainer getFetchedConfigs() {
      return fetchedConfigs;
    }
  }
}
