/*
 * Encrypts a string with an RSA public key given as Base64 text and returns the ciphertext
 * Base64-encoded. parsePublicKey turns the key text into a key object, which encrypt then passes
 * to the cipher.
 */
package com.torletec.callme.crypt;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {
    private static final String TAG = RsaUtils.class.getSimpleName();

    private static int keySize = 1024;

    public static String encrypt(String cleartext, String key) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        PublicKey pk = parsePublicKey(key);
        // PKCS#1 v1.5 padding is randomized, so the same input encrypts differently on each call,
        // and doFinal rejects plaintext longer than the modulus size in bytes minus 11.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, pk);
        // The plaintext bytes use the platform default charset.
        byte[] result = rsa.doFinal(cleartext.getBytes());
        return new String(Base64Codec.encode(result), "UTF-8");
    }

    public static PublicKey parsePublicKey(String modules) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure, otherwise
        // generatePublic throws InvalidKeySpecException.
        byte[] keyBytes = Base64Codec.decode(modules.getBytes());
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

}
