/*
 * Turns a menu item's schedule text into the calendar's event insert screen with an alarm.
 * DateUtils.getRangeTime parses the text into start and end milliseconds.
 */
package com.torletec.callme.business.operation;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.outerentity.MenuOperationProperties;
import com.torletec.callme.utils.DateUtils;
import com.torletec.callme.utils.LogHelper;

import java.util.Map;

/**
 * 日历提醒
 */
public class CalendarReminderOperation implements MenuOperationListener {
    private static final String TAG = CalendarReminderOperation.class.getSimpleName();

    /**
     * Reads the time text under OP_SCHEDULE_TIME as ScheduleOperation does, then opens the system
     * calendar's insert page for an event with an alarm over that hour. A text that holds no date
     * is only logged.
     */
    @Override
    public void processOperation(Activity pActivity,
            Map<String, String> pInputData,
            ProcessMenuOperationListener pListener) {
        // A null map ends the call quietly; this operation never uses the listener on any path.
        if (null == pInputData) {
            return;
        }
        try {
            String strTime = pInputData.get(MenuOperationProperties.OP_SCHEDULE_TIME);
            // A null or empty text skips parsing and takes the same error path as a text without a
            // date.
            Map<String, Long> mapTime = TextUtils.isEmpty(strTime) ? null : DateUtils.getRangeTime(strTime);
            // Only the start key decides whether a date was found.
            if (null == mapTime || null == mapTime.get("startTime")) {
                LogHelper.d("CALLME_SDK", TAG + ",CalendarReminderOperation input is error:" + strTime);
                return;
            }
            // ACTION_INSERT on the Events URI opens the calendar app's edit screen prefilled from
            // the extras; the user still confirms, and nothing is written here.
            Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mapTime.get("startTime").longValue());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, mapTime.get("endTime").longValue());
            intent.putExtra(CalendarContract.Events.HAS_ALARM, true);
            pActivity.startActivity(intent);
        } catch (Exception ex) {
            LogHelper.e("CALLME_SDK", TAG + "," + ex.getMessage());
        }
    }

}
