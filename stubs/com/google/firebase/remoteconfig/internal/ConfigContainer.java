// Stand-in for firebase-config (Firebase is not served): one set of config values and the time
// they were fetched, kept as JSON.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigContainer {
  private final JSONObject configs;
  private final Date fetchTime;

  public ConfigContainer(JSONObject configs, Date fetchTime) {
    this.configs = configs;
    this.fetchTime = fetchTime;
  }

  public JSONObject getConfigs() {
    return configs;
  }

  public Date getFetchTime() {
    return fetchTime;
  }

  static ConfigContainer fromJson(String json) throws JSONException {
    JSONObject stored = new JSONObject(json);
    return new ConfigContainer(stored.getJSONObject("configs_key"), new Date(stored.getLong("fetch_time_key")));
  }

  @Override
  public String toString() {
    try {
      return new JSONObject().put("configs_key", configs).put("fetch_time_key", fetchTime.getTime()).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
