/*
 * Holds two content URIs, parsed once at class load, for the blacklisted-number table and the
 * sensitive-word table of a content provider.
 */
package com.torletec.callme.configure;

import android.net.Uri;

/**
 * @Description: Basic Statistic for Look the work
 */
public class Constants {
    // ContentProvider authority
    public static final Uri URI_BLACK_NUMBER_LIST = Uri.parse("content://com.android.mms_card/tb_black_number");
    public static final Uri URI_SENSITIVE_WORD_LIST = Uri.parse("content://com.android.mms_card/tb_sensitive_word");
}
