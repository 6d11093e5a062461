/*
 * Encrypts strings into plain Base64 text that decrypt turns back into the original when given the
 * same key string. The key string is hashed to a 32-byte AES key on every call. Every encryption
 * draws a fresh IV that travels as the first 16 bytes of the payload, so encrypting the same text
 * twice gives different outputs.
 */
package com.torletec.callme.crypt;

import com.torletec.callme.utils.LogHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric text cipher: AES-CBC under the SHA-256 of the key, a random IV in front of the
 * cipher text, the whole in Base64.
 */
public class StringCipher {
    private static final String TAG = StringCipher.class.getSimpleName();
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * AES's block size. The IV must be exactly this long, and decrypt splits the decoded bytes at
     * this offset.
     */
    private static final int IV_LENGTH = 16;

    /**
     * Returns null when the text cannot be encrypted.
     */
    public static String encrypt(String cleartext, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on every call; decrypt reads it back from the payload, so it is stored
            // nowhere else.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(cleartext.getBytes(StandardCharsets.UTF_8));
            // Layout is the IV followed by the cipher text. For example, 5 UTF-8 bytes pad to one
            // 16-byte block, so the payload is 16 + 16 = 32 bytes before Base64.
            byte[] result = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return new String(Base64Codec.encode(result), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogHelper.internalE(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Returns "" rather than null when the text cannot be decrypted.
     */
    public static String decrypt(String codetext, String key) {
        try {
            byte[] data = Base64Codec.decode(codetext.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 decoded bytes are the IV. A shorter payload, a different key or bad
            // padding throws and ends in the empty result.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogHelper.internalE(TAG, e.getMessage());
            return "";
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // SHA-256 always yields 32 bytes, so a key of any length becomes an AES-256 key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
