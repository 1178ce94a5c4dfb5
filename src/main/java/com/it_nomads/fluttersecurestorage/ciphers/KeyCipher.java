package com.it_nomads.fluttersecurestorage.ciphers;

import java.security.Key;

/** flutter_secure_storage's key cipher: wraps the storage key for keeping and unwraps it again. */
public interface KeyCipher {
    byte[] wrap(Key key) throws Exception;

    Key unwrap(byte[] wrappedKey, String algorithm) throws Exception;
}
