/*
 * Returns orgName when it is non-empty, otherwise the bracketed signature from message, which is
 * null when none is found; an empty string when both inputs are empty.
 */
package com.torletec.callme.utils;

import android.text.TextUtils;

public class OrgNameResolver {

    public static String resolveOrgName(String orgName, String message) {
        String resolvedName = "";
        if(!TextUtils.isEmpty(orgName)){
            resolvedName = orgName;
        }
        if(TextUtils.isEmpty(resolvedName) && !TextUtils.isEmpty(message)){
            resolvedName = SmsContentOrgNameUtils.getSignature(message);
        }
        return resolvedName;
    }
}
