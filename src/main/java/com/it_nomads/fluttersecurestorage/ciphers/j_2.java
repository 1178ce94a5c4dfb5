package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

/** Makes flutter_secure_storage's storage cipher of one algorithm over a key cipher. */
public interface j_2 {
    g_2 d(Context context, a_2 keyCipher) throws Exception;
}
