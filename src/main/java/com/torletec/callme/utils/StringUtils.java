/*
 * Small string helpers: a membership test over colon-separated entries, a digit check, and a pair
 * that turns a Java-serialized object into URL-encoded text and back. objectToStr maps each
 * serialized byte to one character through ISO-8859-1, which covers all 256 byte values, then
 * URL-encodes the result as UTF-8. deserializeFromStr undoes those steps in reverse order, so it
 * expects text produced by objectToStr.
 */
package com.torletec.callme.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Set;

public class StringUtils {
    private final static String TAG = StringUtils.class.getSimpleName();
    private final static String TEMP_ENCODING = "ISO-8859-1";
    private final static String DEFAULT_ENCODING = "UTF-8";

    public static boolean isContains(Set<String> rids, String rid) {
        if (null == rids) {
            return false;
        }
        for (String entry : rids) {
            // Each entry must hold at least one colon, and rid must be non-null. The field after
            // the first colon, up to any next colon, is compared, so a:RID15:x matches RID15.
            String[] fields = entry.split(":");
            String entryRid = fields[1];
            if (entryRid.length() == rid.length()) {
                if (entryRid.equals(rid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String objectToStr(Object object) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String str = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // If writing fails, for example for an object that is not Serializable, the error is
            // logged and null is returned.
            objectOutputStream.writeObject(object);
            str = byteArrayOutputStream.toString(TEMP_ENCODING);
            return URLEncoder.encode(str, DEFAULT_ENCODING);
        } catch (IOException e) {
            LogHelper.internalE(TAG, e.getMessage());
        } finally {
            if (null != objectOutputStream) {
                objectOutputStream.close();
            }
        }
        return str;
    }

    public static Object deserializeFromStr(String str) throws IOException {
        Object object = null;

        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // URL decoding comes first; the same ISO-8859-1 mapping then gives back the original
            // bytes. Any IO or class lookup failure is logged and null is returned.
            str = URLDecoder.decode(str, DEFAULT_ENCODING);
            byteArrayInputStream = new ByteArrayInputStream(str.getBytes(TEMP_ENCODING));
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            object = objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogHelper.internalE(TAG, e.getMessage());
        } finally {
            if (null != objectInputStream) {
                objectInputStream.close();
            }
            if (null != byteArrayInputStream) {
                byteArrayInputStream.close();
            }
        }
        return object;
    }

    public static boolean isNumeric(String str) {
        // An empty string returns true. Character.isDigit also accepts non-ASCII digits, and a
        // null str throws.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
