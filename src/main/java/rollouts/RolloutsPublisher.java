package rollouts;

import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.response.ResponsePayload;
import config.ConfigException;

/**
 * Publishes a config's active rollouts to the subscribers, on its executor; stateFactory reads the
 * rollouts from the config.
 */
public final class RolloutsPublisher {
    /** Reads the rollouts of a config: its "rolloutMetadata" list of {rolloutId, variantId}. */
    public static final class StateFactory {
        public ResponsePayload create(ConfigContainer config) throws ConfigException {
            HashMap<String, String> rollouts = new HashMap<>();
            try {
                JSONArray metadata = config.getConfigs().optJSONArray("rolloutMetadata");
                for (int i = 0; metadata != null && i < metadata.length(); i++) {
                    JSONObject rollout = metadata.getJSONObject(i);
                    rollouts.put(rollout.getString("rolloutId"), rollout.getString("variantId"));
                }
            } catch (JSONException e) {
                throw new ConfigException("Exception parsing rollouts metadata to create RolloutsState.", e);
            }
            return new ResponsePayload(rollouts);
        }
    }

    public final StateFactory stateFactory;
    public final Executor executor;

    public RolloutsPublisher(StateFactory stateFactory, Executor executor) {
        this.stateFactory = stateFactory;
        this.executor = executor;
    }
}
