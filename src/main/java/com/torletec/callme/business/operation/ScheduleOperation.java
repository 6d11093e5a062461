/*
 * Turns a schedule time text from the input map into start and end times in epoch milliseconds via
 * DateUtils.getRangeTime, then passes both to the listener's scheduleOpen. An empty time text
 * returns silently. Any exception, including one from parsing, is caught and logged.
 */
package com.torletec.callme.business.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.outerentity.MenuOperationProperties;
import com.torletec.callme.utils.DateUtils;
import com.torletec.callme.utils.LogHelper;

import java.util.Map;

/**
 * 日程操作
 */
public class ScheduleOperation implements MenuOperationListener {
    private static final String TAG = ScheduleOperation.class.getSimpleName();
    
    @Override
    public void processOperation(Activity pActivity,
            Map<String, String> pInputData,
            ProcessMenuOperationListener pListener) {
        if ( null == pInputData) { 
            return;
        }
        try{
            String strSchTime = pInputData.get(MenuOperationProperties.OP_SCHEDULE_TIME);
            if ( TextUtils.isEmpty(strSchTime) ) {
                return;
            }
            Map<String,Long> mapTime = DateUtils.getRangeTime(strSchTime);
            // Both bounds default to the current time, so a missing map or key yields now for that
            // bound; e.g. a map holding only startTime gives endTime equal to the current time.
            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();
            if (null != mapTime) {
                Long tmpData = mapTime.get("startTime");
                startTime = ( null == tmpData ) ? startTime: tmpData.longValue();
                tmpData = mapTime.get("endTime");
                endTime = ( null == tmpData ) ? endTime: tmpData.longValue();
            } 
            // Without a listener the parsed range is computed but discarded.
            if(null != pListener){
                pListener.scheduleOpen(startTime, endTime);
            }
        }catch(Exception ex){
            LogHelper.e("CALLME_SDK",TAG + "," + ex.getMessage());
        }
    }

}
