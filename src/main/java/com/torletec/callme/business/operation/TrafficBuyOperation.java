/*
 * Forwards a data-traffic amount string from the input map to the listener's trafficBuy.
 */
package com.torletec.callme.business.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.outerentity.MenuOperationProperties;

import java.util.Map;

/**
 * 流量购买
 */
public class TrafficBuyOperation implements MenuOperationListener {

    @Override
    public void processOperation(Activity pActivity,
                                 Map<String, String> pInputData,
                                 ProcessMenuOperationListener pListener) {
        if ( null == pInputData) {
            return;
        }
        String strFlowSize = pInputData.get(MenuOperationProperties.OP_DATA_TRAFFIC_NUM);
        // The call happens only when the amount is non-empty and a listener exists; otherwise the
        // method returns without logging anything.
        if (!TextUtils.isEmpty(strFlowSize) && null != pListener) {
            pListener.trafficBuy(strFlowSize);
        }
    }
}
