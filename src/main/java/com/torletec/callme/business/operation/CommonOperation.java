/*
 * Copies a text value from the input map to the system clipboard as plain text and confirms it
 * with a short toast. Empty or missing text only logs, and the listener is never used.
 */
package com.torletec.callme.business.operation;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.outerentity.MenuOperationProperties;
import com.torletec.callme.utils.LogHelper;

import java.util.Map;

/**
 * Common text operations
 */
public class CommonOperation implements MenuOperationListener {

    @Override
    public void processOperation(Activity pActivity,
            Map<String, String> pInputData, ProcessMenuOperationListener pListener) {
        if ( null == pInputData ) {
            return;
        }
  
        String strContent = pInputData.get(MenuOperationProperties.OP_BASIC_CONTENT);
        if (TextUtils.isEmpty(strContent)) {
            LogHelper.d("CALLME_SDK","CommonOperation,processCommonOP pContent must not null!");
        } else {
            // The clipboard service is looked up from the activity on each call; if the lookup
            // yields null, both the copy and the toast are skipped without any log.
            ClipboardManager clipboard = (ClipboardManager) pActivity
                    .getSystemService(Activity.CLIPBOARD_SERVICE);  
            if(null != clipboard){
                // The clip is given a null label, so it carries only the text itself.
                clipboard.setPrimaryClip(ClipData.newPlainText(null,strContent)); 
                Toast.makeText(pActivity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();  
            }
        }
    
    }

}
