package keyaccess;

import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.SecretKeyAccess;

/** Tink's access token for reading and writing secret key bytes. */
public final class KeyAccessToken {
    private KeyAccessToken() {}

    public static final SecretKeyAccess instance = InsecureSecretKeyAccess.get();
}
