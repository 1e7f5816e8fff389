/*
 * Decodes the Base64 key text into an X.509 RSA public key and decrypts the data with it in a
 * single block. Any failure, such as bad Base64, a malformed key or wrong padding, surfaces as the
 * thrown exception.
 */
package com.jalvivel.club.common.tools.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key: opens data that the server encrypted with its private key
 * (the signed host of an opened url).
 */
public final class RsaDecryptor {

    private RsaDecryptor() {
    }

    /**
     * @param data      the encrypted bytes
     * @param publicKey the public key, X.509 encoded in Base64
     */
    public static byte[] decryptWithPublicKey(byte[] data, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
        // With RSA, doFinal handles one block only, so the data must be exactly the key's modulus
        // size, for example 256 bytes for a 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
