package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * flutter_secure_storage's AES-GCM storage cipher. Its 16-byte AES key is made once and kept in the
 * plugin's key preferences, wrapped by the key cipher; a value is stored as its random 12-byte IV
 * followed by the ciphertext with its 128-bit tag.
 */
public class f_2 implements g_2 {
    private static final int IV_SIZE = 12;
    private static final int KEY_SIZE = 16;
    private static final int TAG_BITS = 128;
    private static final String KEY_PREFERENCES = "FlutterSecureKeyStorage";
    private static final String KEY_NAME = "aes_gcm_storage_key";

    private final SecureRandom random = new SecureRandom();
    private final Key secretKey;

    public f_2(Context context, a_2 keyCipher) throws Exception {
        SharedPreferences preferences = context.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE);
        String wrapped = preferences.getString(KEY_NAME, null);
        if (wrapped != null) {
            secretKey = keyCipher.unwrap(Base64.decode(wrapped, Base64.DEFAULT), "AES");
            return;
        }
        byte[] raw = new byte[KEY_SIZE];
        random.nextBytes(raw);
        secretKey = new SecretKeySpec(raw, "AES");
        preferences.edit().putString(KEY_NAME, Base64.encodeToString(keyCipher.wrap(secretKey), Base64.DEFAULT)).apply();
    }

    @Override
    public byte[] encrypt(byte[] input) throws Exception {
        byte[] iv = new byte[IV_SIZE];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(TAG_BITS, iv));
        byte[] payload = cipher.doFinal(input);
        byte[] combined = new byte[IV_SIZE + payload.length];
        System.arraycopy(iv, 0, combined, 0, IV_SIZE);
        System.arraycopy(payload, 0, combined, IV_SIZE, payload.length);
        return combined;
    }

    @Override
    public byte[] decrypt(byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(TAG_BITS, input, 0, IV_SIZE));
        return cipher.doFinal(input, IV_SIZE, input.length - IV_SIZE);
    }
}
