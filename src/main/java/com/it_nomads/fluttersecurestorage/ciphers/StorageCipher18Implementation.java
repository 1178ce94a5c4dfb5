package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * flutter_secure_storage's AES-CBC storage cipher. Its 16-byte AES key is made once and kept in the
 * plugin's key preferences, wrapped by the key cipher; a value is stored as its random 16-byte IV
 * followed by the PKCS#7-padded ciphertext.
 */
public class StorageCipher18Implementation implements StorageCipher {
    private static final int KEY_SIZE = 16;
    private static final String KEY_PREFERENCES = "FlutterSecureKeyStorage";

    private final SecureRandom random = new SecureRandom();
    private final Key secretKey;
    private final int ivSize;
    private final String transformation;

    public StorageCipher18Implementation(Context context, KeyCipher keyCipher) throws Exception {
        this(context, keyCipher, "aes_cbc_storage_key", 16, "AES/CBC/PKCS5Padding");
    }

    /** A storage cipher of another AES mode: its key's preference name, IV size and transformation. */
    protected StorageCipher18Implementation(Context context, KeyCipher keyCipher, String keyName, int ivSize, String transformation) throws Exception {
        this.ivSize = ivSize;
        this.transformation = transformation;
        SharedPreferences preferences = context.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE);
        String wrapped = preferences.getString(keyName, null);
        if (wrapped != null) {
            secretKey = keyCipher.unwrap(Base64.decode(wrapped, Base64.DEFAULT), "AES");
            return;
        }
        byte[] raw = new byte[KEY_SIZE];
        random.nextBytes(raw);
        secretKey = new SecretKeySpec(raw, "AES");
        preferences.edit().putString(keyName, Base64.encodeToString(keyCipher.wrap(secretKey), Base64.DEFAULT)).apply();
    }

    @Override
    public byte[] encrypt(byte[] input) throws Exception {
        byte[] iv = new byte[ivSize];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameters(iv, 0, ivSize));
        byte[] payload = cipher.doFinal(input);
        byte[] combined = new byte[ivSize + payload.length];
        System.arraycopy(iv, 0, combined, 0, ivSize);
        System.arraycopy(payload, 0, combined, ivSize, payload.length);
        return combined;
    }

    @Override
    public byte[] decrypt(byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, parameters(input, 0, ivSize));
        return cipher.doFinal(input, ivSize, input.length - ivSize);
    }

    /** The mode's parameters for the IV at offset in the buffer. */
    protected AlgorithmParameterSpec parameters(byte[] buffer, int offset, int length) {
        return new IvParameterSpec(buffer, offset, length);
    }
}
