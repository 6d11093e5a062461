/*
 * Passes a phone number from the input map to the listener's callPhone, which does the actual
 * dialing.
 */
package com.torletec.callme.business.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.outerentity.MenuOperationProperties;
import com.torletec.callme.utils.LogHelper;

import java.util.Map;

/**
 * Call phone class
 */
public class CallPhoneOperation implements MenuOperationListener {

    @Override
    public void processOperation(Activity pActivity,
            Map<String, String> pInputData, ProcessMenuOperationListener pListener) {
        if (null == pInputData) {
            return;
        }
        String callNum = pInputData.get(MenuOperationProperties.OP_CALL_NUM);
        // Both a number and a listener are required; if either is missing, nothing is dialed and
        // only a debug line is logged.
        if (TextUtils.isEmpty(callNum) || null == pListener) {
            LogHelper.d("CALLME_SDK","CallPhoneOperation,processCall input is null, data is wrong!");
        } else {
            pListener.callPhone(callNum);
        }
    }

}
