package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;

/** A config that can't be read into rollouts (Remote Config's client-side exception). */
public class ConfigException extends FirebaseRemoteConfigClientException {
    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
