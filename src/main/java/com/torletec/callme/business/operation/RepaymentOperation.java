/*
 * Starts a fixed repayment activity by class name through an explicit Intent, ignoring the input
 * map and listener.
 */
package com.torletec.callme.business.operation;

import android.app.Activity;
import android.content.Intent;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;

import java.util.Map;

/**
 * 贷款跳转转页
 */
public class RepaymentOperation implements MenuOperationListener {

    @Override
    public void processOperation(Activity pActivity, Map<String, String> pInputData, ProcessMenuOperationListener pListener) {
        //跳转内部页面
        Intent intent = new Intent();  
        // Passing the activity as context resolves the class name within this app's own package.
        intent.setClassName(pActivity,"com.unioncast.view.repayment.RepaymentActivity");
        pActivity.startActivity(intent); 
    }

}
