/*
 * A process-wide singleton that encrypts and decrypts strings with a key returned by the native
 * library and passes the cipher work to StringCipher. Text is URL-encoded before encryption and
 * URL-decoded after decryption.
 */
package com.torletec.callme.crypt;

import android.text.TextUtils;

import com.torletec.callme.utils.LogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SecretUtils {
    private static final String TAG = SecretUtils.class.getSimpleName();
    private static volatile SecretUtils instance;
    private String key;

    static {
        // The library must be loaded before the constructor can call loadKey.
        System.loadLibrary("callme");
    }

    /**
     * Double-checked locking on the volatile field creates the instance only once, so loadKey also
     * runs only once.
     */
    public static SecretUtils getInstance() {
        if (instance == null) {
            synchronized (SecretUtils.class) {
                if (instance == null) {
                    instance = new SecretUtils();
                }
            }
        }
        return instance;
    }


    //loadKey 是native方法，返回java 字符串
    private static native String loadKey();

    private SecretUtils() {
        if (TextUtils.isEmpty(key)) {
            key = loadKey();
        }
    }


    public String encrypt(String cleartext) {
        if (TextUtils.isEmpty(cleartext)) {
            // Null or empty input is returned as it is, and an encoding failure yields null.
            return cleartext;
        }
        String result = null;

        try {
            result = StringCipher.encrypt(URLEncoder.encode(cleartext, "UTF-8"), key);
        } catch (UnsupportedEncodingException e) {
            LogHelper.internalE(TAG, e.getMessage());
        }
        return result;
    }

    public String decrypt(String codetext) {
        // Without a key the text is returned unchanged rather than decrypted.
        if (TextUtils.isEmpty(codetext) ||TextUtils.isEmpty(key)) {
            return codetext;
        }
        String result = "";

        try {
            // A '%' not followed by two hex digits would make URLDecoder throw, so it is escaped
            // first: "50%" becomes "50%25" and decodes to "50%".
            String uri = StringCipher.decrypt(codetext, key).replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            result = URLDecoder.decode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogHelper.internalE(TAG, e.getMessage());
        }
        return result;
    }

}
