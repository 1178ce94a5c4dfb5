package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.GCMParameterSpec;

/**
 * flutter_secure_storage's AES-GCM storage cipher: the AES-CBC one's key handling and layout, with a
 * random 12-byte IV followed by the ciphertext with its 128-bit tag.
 */
public class f_2 extends k_2 {
    private static final int TAG_BITS = 128;

    public f_2(Context context, a_2 keyCipher) throws Exception {
        super(context, keyCipher, "aes_gcm_storage_key", 12, "AES/GCM/NoPadding");
    }

    @Override
    protected AlgorithmParameterSpec parameters(byte[] buffer, int offset, int length) {
        return new GCMParameterSpec(TAG_BITS, buffer, offset, length);
    }
}
