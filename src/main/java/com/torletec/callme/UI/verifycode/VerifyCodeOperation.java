/*
 * Extracts a verification code from a received SMS by handing its sender number, body and receive
 * time to CardHelper, giving null when the context or the message is missing.
 */
package com.torletec.callme.UI.verifycode;

import android.content.Context;

import com.torletec.callme.card.CardHelper;
import com.torletec.callme.outerentity.SmsInfo;

public class VerifyCodeOperation {

    public static String getVerifyCode(Context context, SmsInfo sms) {
        if (context == null || sms == null) {
            return null;
        }

        return CardHelper.getVerifyCode(context, sms.getSenderNumber(), sms.getBody(), sms.getReceiveTime());
    }

}
