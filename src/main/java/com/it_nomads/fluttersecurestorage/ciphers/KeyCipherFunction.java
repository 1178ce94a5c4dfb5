package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

/** Makes flutter_secure_storage's key cipher of one algorithm for a context. */
public interface KeyCipherFunction {
    KeyCipher apply(Context context) throws Exception;
}
