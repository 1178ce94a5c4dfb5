package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

/** Makes flutter_secure_storage's storage cipher of one algorithm over a key cipher. */
public interface StorageCipherFunction {
    StorageCipher apply(Context context, KeyCipher keyCipher) throws Exception;
}
