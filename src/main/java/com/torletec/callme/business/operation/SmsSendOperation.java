package com.torletec.callme.business.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.outerentity.MenuOperationProperties;
import com.torletec.callme.utils.LogHelper;

import java.util.Map;

/**
 * SMS operation class
 * <p/>
 * send message
 */
public class SmsSendOperation implements MenuOperationListener {

    /**
     * Hands the SMS recipient and content to the listener, number first as sendSms takes them.
     * Either value may be null.
     */
    @Override
    public void processOperation(Activity pActivity,
            Map<String, String> pInputData,
            ProcessMenuOperationListener pListener) {
        if (null == pInputData) {
            return;
        }
        String strTo = pInputData.get(MenuOperationProperties.OP_SEND_SMS_NUM);
        String strContent = pInputData.get(MenuOperationProperties.OP_SEND_SMS_CONTENT);
        // Logs only when the number is empty and the listener is also missing. An empty number
        // with a listener still calls sendSms.
        if (TextUtils.isEmpty(strTo) && null == pListener) {
            LogHelper.d("CALLME_SDK","SmsSendOperation,processSms input must not null!");
        } else {
            if (null != pListener) {
                pListener.sendSms(strTo, strContent);
            }
        }
    }

}
