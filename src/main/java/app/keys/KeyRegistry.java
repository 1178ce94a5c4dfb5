package app.keys;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;

import java.security.GeneralSecurityException;

/** Tink's key parsers under the merged classes' names. */
public final class KeyRegistry {
    private KeyRegistry() {
    }

    /** A KeyParser's parsing function, which the merged classes name parseParameters. */
    public interface KeyRegistryListener extends KeyParser.KeyParsingFunction<ProtoKeySerialization> {
        Key parseParameters(ProtoKeySerialization keyData) throws GeneralSecurityException;

        @Override
        default Key parseKey(ProtoKeySerialization serialization, SecretKeyAccess access) throws GeneralSecurityException {
            return parseParameters(serialization);
        }
    }
}
