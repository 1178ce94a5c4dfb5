package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

/** Makes flutter_secure_storage's key cipher of one algorithm for a context. */
public interface c_2 {
    a_2 j(Context context) throws Exception;
}
