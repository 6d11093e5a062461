/*
 * Opens a URI from the input map with an ACTION_VIEW intent and lets the system pick the handling
 * app, for example a mail client for a mailto: URI. An empty value only logs. Any exception raised
 * inside the try, such as startActivity finding no handler, is caught and logged.
 */
package com.torletec.callme.business.operation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.text.TextUtils;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.outerentity.MenuOperationProperties;
import com.torletec.callme.utils.LogHelper;

import java.util.Map;

/**
 * Mail Operations
 */
public class MailOperation implements MenuOperationListener {
    private static final String TAG = MailOperation.class.getSimpleName();
    
    @Override
    public void processOperation(Activity pActivity,
            Map<String, String> pInputData, ProcessMenuOperationListener pListener) {
        if ( null == pInputData) {
            return;
        }
        try{
            String strPathName = pInputData.get(MenuOperationProperties.OP_MAIL_PATH);
            if (TextUtils.isEmpty(strPathName)) {
                LogHelper.d("CALLME_SDK",TAG +",MailOperation error param:" + strPathName);
            } else {
                Uri uri = Uri.parse(strPathName);
                Intent it = new Intent(
                        Intent.ACTION_VIEW, uri);
                // Browser.EXTRA_APPLICATION_ID tags the intent with this app's package name, which
                // a browser handling the URI can use to reuse one window per calling app.
                it.putExtra(
                       Browser.EXTRA_APPLICATION_ID,
                       pActivity.getPackageName());
                // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21 (Lollipop), hence the version
                // check; there the target opens as its own entry in recents.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                pActivity.startActivity(it);
            }
        }catch(Exception ex){
            LogHelper.e("CALLME_SDK",TAG + "," + ex.getMessage());
        }
    }

}
