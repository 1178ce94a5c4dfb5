/*
 * Wraps flutter_secure_storage's AES key with an RSA key pair held in the Android key store under
 * a per-package alias. The constructor derives the alias and creates the pair only if the store
 * has no entry for it. wrap and unwrap reload the store on each call and get their transformation
 * and parameters from cipher() and parameterSpec(), which subclasses override to change the
 * padding.
 */
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * flutter_secure_storage's RSA key cipher (RSA/ECB/PKCS1Padding): the storage key is wrapped with
 * an RSA key pair that the Android key store keeps for the app, made on first use.
 */
public class RSACipher18Implementation implements KeyCipher {
    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private final String alias;

    public RSACipher18Implementation(Context context) throws Exception {
        // An empty suffix gives the alias package name + ".FlutterSecureStoragePluginKey".
        this(context, "");
    }

    /** A key cipher whose key pair is kept under its own alias suffix. */
    protected RSACipher18Implementation(Context context, String aliasSuffix) throws Exception {
        alias = context.getPackageName() + ".FlutterSecureStoragePluginKey" + aliasSuffix;
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        // The Android key store has no file to read; load(null) just readies it before any lookup.
        keyStore.load(null);
        // An existing pair is reused, so values wrapped earlier stay unwrappable; a new pair is
        // made only on first use of this alias.
        if (keyStore.getEntry(alias, null) == null) {
            createKeys(context);
        }
    }

    @Override
    public byte[] wrap(Key key) throws Exception {
        Cipher cipher = cipher();
        // Wrapping needs only the public key, taken from the pair's certificate; a null spec means
        // no extra cipher parameters.
        cipher.init(Cipher.WRAP_MODE, publicKey(), parameterSpec());
        return cipher.wrap(key);
    }

    @Override
    public Key unwrap(byte[] wrappedKey, String algorithm) throws Exception {
        Cipher cipher = cipher();
        cipher.init(Cipher.UNWRAP_MODE, privateKey(), parameterSpec());
        // The unwrapped bytes are rebuilt as a secret key of the caller's algorithm name, such as
        // AES.
        return cipher.unwrap(wrappedKey, algorithm, Cipher.SECRET_KEY);
    }

    /** The RSA cipher that wraps and unwraps. */
    protected Cipher cipher() throws Exception {
        return Cipher.getInstance(TRANSFORMATION);
    }

    /** The cipher's parameters; none for PKCS#1 padding. */
    protected AlgorithmParameterSpec parameterSpec() {
        return null;
    }

    private PublicKey publicKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        keyStore.load(null);
        return keyStore.getCertificate(alias).getPublicKey();
    }

    private PrivateKey privateKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        keyStore.load(null);
        return (PrivateKey) keyStore.getKey(alias, null);
    }

    private void createKeys(Context context) throws Exception {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The self-signed certificate is valid for 25 years from creation, with serial number 1
        // and the alias as its common name.
        end.add(Calendar.YEAR, 25);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", KEYSTORE);
        generator.initialize(new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(new X500Principal("CN=" + alias))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build());
        generator.generateKeyPair();
    }
}
