/*
 * Encrypts a request with a fresh random session key, wraps that key with RSA, and later decrypts
 * the reply with the same key. encrypt returns the ciphertext in slot 0 and the wrapped key in
 * slot 1, and stores the key in the instance. decrypt therefore works only after encrypt and
 * always uses the key from the latest call.
 */
package com.torletec.callme.crypt;

import android.text.TextUtils;

import com.torletec.callme.utils.LogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public  class SessionCrypto  {
    private static final String TAG = SessionCrypto.class.getSimpleName();

    private String sessionKey;

    public String[] encrypt(String cleartext) {
        // A random number of 100 decimal digits, written in base 62, is at most 56 characters
        // long.
        sessionKey = TokenGenerator.generateToken(100);
        String[] result = new String[2];
        result[1] = rsaEncrypt(sessionKey);
        result[0] = null;
        if (cleartext != null) {
            try {
                result[0] = StringCipher.encrypt(URLEncoder.encode(cleartext,
                        "UTF-8"), sessionKey);
            } catch (UnsupportedEncodingException e) {
                LogHelper.internalE(TAG, e.getMessage());
            }
        }

        return result;
    }

    public String decrypt(String codetext) {
        if (TextUtils.isEmpty(codetext)) {
            return "";
        }
        String result = "";

        String uri = StringCipher.decrypt(codetext, sessionKey);
        try {
            // Stray '%' signs are escaped to "%25" so that URLDecoder accepts them.
            uri = uri.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            result = URLDecoder.decode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogHelper.internalE(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Any failure while parsing the embedded public key or encrypting returns "" instead of
     * throwing.
     */
    public static String rsaEncrypt(String cleartext) {
        try {
            return RsaUtils.encrypt(cleartext, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuw9ebwNpytQlYX8EHTYIg20oGY4dsfXXLc0VknIB7PQA5QAMGGB/EwpDm6HGzxG8iLRZtQX+Yu6mu74KWrfrOidqG2jA6gC1Tdgb51/ssufoksTctYmNX/AF6F38aMZEngrlVbOL9GwqkkLICxnPLNCvaOck2NPyF0oeFnnzZgQIDAQAB");
        } catch (Exception e) {
            return "";
        }
    }

}
