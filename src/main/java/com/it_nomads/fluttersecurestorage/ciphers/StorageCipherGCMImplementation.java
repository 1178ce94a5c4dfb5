package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.GCMParameterSpec;

/**
 * flutter_secure_storage's AES-GCM storage cipher: the AES-CBC one's key handling and layout, with a
 * random 12-byte IV followed by the ciphertext with its 128-bit tag.
 */
public class StorageCipherGCMImplementation extends StorageCipher18Implementation {
    private static final int TAG_BITS = 128;

    public StorageCipherGCMImplementation(Context context, KeyCipher keyCipher) throws Exception {
        super(context, keyCipher, "aes_gcm_storage_key", 12, "AES/GCM/NoPadding");
    }

    @Override
    protected AlgorithmParameterSpec parameters(byte[] buffer, int offset, int length) {
        return new GCMParameterSpec(TAG_BITS, buffer, offset, length);
    }
}
