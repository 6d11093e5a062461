/*
 * Opens another app by a package name from the input map, after checking through AppUtils that the
 * package is installed. When it is not installed, the listener is asked to show a popup with the
 * package, activity and app names. A missing package name only logs, and a null listener skips the
 * popup.
 */
package com.torletec.callme.business.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.outerentity.MenuOperationProperties;
import com.torletec.callme.utils.AppUtils;
import com.torletec.callme.utils.LogHelper;

import java.util.Map;

/**
 * This class can start activity in other app.
 */
public class AppJumpOperation implements MenuOperationListener {

    @Override
    public void processOperation(Activity pActivity,
            Map<String, String> pInputData,
            ProcessMenuOperationListener pListener) {
        if (null == pInputData) {
            return;
        }
        String strPkgName = pInputData.get(MenuOperationProperties.OP_APP_PKG_NAME);
        String strPkgActName = pInputData.get(MenuOperationProperties.OP_APP_PKG_ACT_NAME);
        String strAppName = pInputData.get(MenuOperationProperties.OP_APP_NAME);
        if (TextUtils.isEmpty(strPkgName)) {
            LogHelper.d("CALLME_SDK","AppJumpOperation,processApp input must not null!");
        } else {
            // The activity and app names are read only to be forwarded to the popup; the jump
            // itself uses the package name alone.
            if (AppUtils.isPackageInstalled(pActivity,strPkgName)) {
                AppUtils.gotoOtherAppAct(pActivity, strPkgName);
            } else {
                if (null != pListener) {
                    pListener.showPopupWindow(strPkgName,strPkgActName,strAppName);
                }
            }
        }
    }

}
