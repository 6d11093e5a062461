/*
 * Asks the listener to open a web view for a URL taken from the input map. An optional title and
 * parameter string are passed through unchanged. An empty URL only logs.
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
 * 
 * Open webview to browse H5 web pages.
 */
public class H5JumpOperation implements MenuOperationListener {

    @Override
    public void processOperation(Activity pActivity,
                                 Map<String, String> pInputData,
                                 ProcessMenuOperationListener pListener) {
        if (null == pInputData) {
            return;
        }
        String strH5UrlContent = pInputData.get(MenuOperationProperties.OP_H5_URL);
        String strH5TitleContent = pInputData.get(MenuOperationProperties.OP_H5_TITLE);
        String strH5Params = pInputData.get(MenuOperationProperties.OP_H5_PARAMS);
        if (TextUtils.isEmpty(strH5UrlContent)) {
            LogHelper.d("CALLME_SDK","H5JumpOperation,processH5 strContent is null, data is wrong!");
        } else {
            if (!strH5UrlContent.startsWith("http://") && !strH5UrlContent.startsWith("https://")) {
                strH5UrlContent = "http://" + strH5UrlContent;
            }
            pListener.openWebView(strH5UrlContent, strH5TitleContent,strH5Params);
        }
    }

}
