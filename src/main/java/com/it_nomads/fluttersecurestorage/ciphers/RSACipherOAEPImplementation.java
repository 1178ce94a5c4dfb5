/*
 * Same key wrapping as its parent but with RSA-OAEP padding and its own key pair, because the
 * "OAEP" alias suffix gives a separate key-store entry; the parent's wrap and unwrap call these
 * overrides.
 */
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * flutter_secure_storage's RSA-OAEP key cipher (RSA/ECB/OAEPWithSHA-256AndMGF1Padding): like RSACipher18Implementation, with
 * OAEP padding and a key pair of its own.
 */
public class RSACipherOAEPImplementation extends RSACipher18Implementation {
    private static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    public RSACipherOAEPImplementation(Context context) throws Exception {
        super(context, "OAEP");
    }

    @Override
    protected Cipher cipher() throws Exception {
        return Cipher.getInstance(TRANSFORMATION);
    }

    @Override
    protected AlgorithmParameterSpec parameterSpec() {
        // OAEP uses SHA-256 as its main digest and SHA-1 inside MGF1; wrap and unwrap share this
        // spec, so both sides always agree.
        return new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
    }
}
