package app.response;

import java.util.Collections;
import java.util.Map;

/** The active rollouts of a config: rollout id to its assigned variant. */
public final class ResponsePayload {
    public final Map<String, String> rollouts;

    public ResponsePayload(Map<String, String> rollouts) {
        this.rollouts = Collections.unmodifiableMap(rollouts);
    }
}
