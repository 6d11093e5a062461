/*
 * Starts an activity of the host app whose class is given by its fully qualified name in the input
 * map. The class is loaded by reflection and launched with an explicit Intent from the given
 * activity. A missing map returns quietly and a blank name only logs. An unknown class name is
 * caught and logged instead of propagating.
 */
package com.torletec.callme.business.operation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.outerentity.MenuOperationProperties;
import com.torletec.callme.utils.LogHelper;

import java.util.Map;

/**
 * 
 * Run Android activity in the same app.
 */
public class AppInnerOperation implements MenuOperationListener {

    @Override
    public void processOperation(Activity pActivity,
            Map<String, String> pInputData, ProcessMenuOperationListener pListener) {
        if ( null == pInputData ) {
            return;
        }
        String strClassPathName = pInputData.get(MenuOperationProperties.OP_APP_INNER_CLASS_PATH_NAME);
        if (TextUtils.isEmpty(strClassPathName)) { 
            LogHelper.d("CALLME_SDK","AppInnerOperation,processApp input must not null!");
        } else {
            try {
                // Class.forName needs the full package-qualified name; a simple class name alone
                // cannot be resolved.
                Class<?> clazz = Class.forName(strClassPathName);
                pActivity.startActivity(new Intent(pActivity, clazz));
            } catch (ClassNotFoundException e) {
                LogHelper.e("CALLME_SDK","AppInnerOperation," + e.getMessage());
            }
        }
    }

}
