package com.it_nomads.fluttersecurestorage.ciphers;

/** flutter_secure_storage's storage cipher: encrypts and decrypts the stored values. */
public interface StorageCipher {
    byte[] encrypt(byte[] input) throws Exception;

    byte[] decrypt(byte[] input) throws Exception;
}
