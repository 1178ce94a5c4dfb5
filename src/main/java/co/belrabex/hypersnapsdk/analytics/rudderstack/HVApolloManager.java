package co.belrabex.hypersnapsdk.analytics.rudderstack;

import co.belrabex.hypersnapsdk.utils.HVLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Tracks the SDK's analytics events; each is kept with its properties and logged. */
public class HVApolloManager {
  private static final String TAG = "HVApolloManager";

  public final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

  public synchronized void track(String event, Map<String, Object> properties) {
    events.add(new java.util.AbstractMap.SimpleEntry<>(event, properties));
    HVLogUtils.d(TAG, "track " + event + " " + properties);
  }

  /**
   * The fetched properties join the event's own and the session's, the event's winning a clash,
   * and the event of that type is tracked.
   */
  @SuppressWarnings("unchecked")
  public static void handleFetchedProperties(HVApolloManager manager, HashMap eventProperties, HashMap sessionProperties,
      String event, String type, Map fetched) {
    HashMap<String, Object> properties = new HashMap<>();
    if (fetched != null) {
      properties.putAll(fetched);
    }
    if (sessionProperties != null) {
      properties.putAll(sessionProperties);
    }
    if (eventProperties != null) {
      properties.putAll(eventProperties);
    }
    properties.put("type", type);
    manager.track(event, properties);
  }
}
