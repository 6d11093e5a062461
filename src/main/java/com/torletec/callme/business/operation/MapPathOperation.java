/*
 * Hands a route query string from the input map, together with the activity and listener, to
 * MapNavigator.navigate, which does the route planning; an empty query only logs.
 */
package com.torletec.callme.business.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.outerentity.MenuOperationProperties;
import com.torletec.callme.utils.LogHelper;
import com.torletec.callme.utils.MapNavigator;

import java.util.Map;

/**
 * Plan路线
 */
public class MapPathOperation implements MenuOperationListener {
    private static final String TAG = MapPathOperation.class.getSimpleName();
    
    @Override
    public void processOperation(Activity pActivity,
            Map<String, String> pInputData,
            ProcessMenuOperationListener pListener) {
        if (null == pInputData){
            return;
        }
        String strFindPath = pInputData
                .get(MenuOperationProperties.OP_MAP_FIND_PATH);
        if (TextUtils.isEmpty(strFindPath)) {
            LogHelper.d("CALLME_SDK",TAG + ",MapPathOperation input is error");
        } else {
            // The listener is passed on exactly as received, possibly null.
            MapNavigator.navigate(pActivity,strFindPath,pListener);
        }
    }

}
