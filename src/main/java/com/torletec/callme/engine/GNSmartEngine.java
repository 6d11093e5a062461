/*
 * Gives callers one entry point for SMS checks: interception and safe-pay detection are delegated
 * to ScriptChecks, and safe-pay card extraction runs ScriptParser on the message and keeps the
 * result only if its ID matches the verification-code ID built by FlagUtils. The class keeps no
 * state beyond its lazily created singleton.
 */
package com.torletec.callme.engine;

import android.content.Context;
import android.text.TextUtils;

import com.torletec.callme.cache.TextLinkType;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.InterceptInfo;
import com.torletec.callme.outerentity.SmsInfo;
import com.torletec.callme.script.ScriptChecks;
import com.torletec.callme.script.ScriptParser;
import com.torletec.callme.utils.FlagUtils;
import com.torletec.callme.utils.LogHelper;

public class GNSmartEngine {

    private volatile static GNSmartEngine sInstance;

    private GNSmartEngine() {
    }

    public static GNSmartEngine getInstance() {
        if (sInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (SmartSmsEngine.class) {
                if (sInstance == null) {
                    sInstance = new GNSmartEngine();
                }
            }
        }
        return sInstance;
    }

    public InterceptInfo smartInterceptSms(Context context, String number, String msg, boolean isSync) {
        return ScriptChecks.checkIntercept(context, number, msg, isSync);
    }

    public boolean isSafePaySms(Context context, final String number, final String msg) {
        // A null or empty number or body returns false without calling the script check.
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(msg)) {
            return false;
        }
        return ScriptChecks.checkSafePay(context, number, msg);
    }

    public CardInfo getSafePayCard(Context context, SmsInfo message) {
        // A null message, or one whose property flag is off, yields null before any parsing.
        if (message == null || !message.isPropertyEnable()) {
            LogHelper.d("safepay", "安全支付类短信请求数据为空。。。。。。。。。。。。。");
            return null;
        }
        LogHelper.d("safepay", "smsInfo---------------->" + message.toString());
        CardInfo cardInfo = ScriptParser.getInstance().parseCard(context,
                message.getSenderNumber(), message.getBody(), message.getReceiveTime());
        String verifyCodeId = FlagUtils.buildRid(null, FlagUtils.getFlag(TextLinkType.ID_VERIFY_CODE.getId()));
        // only a verification-code card is returned
        if (null == cardInfo || !cardInfo.getId().equals(verifyCodeId)) {
            return null;
        }
        LogHelper.d("safepay", "---------------111--------------" + cardInfo.toString());
        return cardInfo;
    }

}
