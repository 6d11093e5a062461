/*
 * Sends stored analytics records to the server as JSON-array batches. scheduleUpload limits
 * attempts with a preference-backed five-minute interval, continues only on Wi-Fi, and then runs
 * uploadPending in a task. uploadPending repeatedly reads records from StatisticDao, packs them
 * into one batch and calls uploadBatch, which reports the batch and deletes the sent ids only when
 * the report succeeds. The loop ends at the first failed upload or when the query returns null.
 */
package com.torletec.callme.statistics;

import android.content.Context;

import com.torletec.callme.business.DeviceInfoHelper;
import com.torletec.callme.database.StatisticDao;
import com.torletec.callme.net.ServerApi;
import com.torletec.callme.net.entity.StatisticInfo;
import com.torletec.callme.net.entity.StatisticType;
import com.torletec.callme.update.config.IntervalConfig;
import com.torletec.callme.utils.LogHelper;
import com.torletec.callme.utils.PreferenceHelper;
import com.torletec.callme.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**统计数据上传
 *    每隔5分钟最多尝试一次
 *    上传条件：wifi网络
 *    每批内容约1000字符，以json格式打包数据
 */
public class StatisticUploader {
    public static void scheduleUpload(final Context context) {
        // The key and 300,000 ms (five minutes) go to PreferenceHelper; a false result ends the
        // call with nothing scheduled.
        boolean isToTime = PreferenceHelper.tryAcquireInterval(context, "ct_ruler_statistic_sleep_time",
                 60 * 5 * 1000L);
        if(!isToTime) {
            return;
        }
        if (DeviceInfoHelper.getInstance().isWifi(context)) {   //只有wifi网络才向服务器发送统计数据
            TaskExecutor taskExecutor = new TaskExecutor(StatisticUploader.class.getSimpleName(), 1);
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    uploadPending(context);
                }
            });
        }
    }

    private static void deleteUploaded(Context mContext, int... ids) {
        StatisticDao.delete(mContext,ids);
    }

    private  static void uploadPending(Context mContext) {
        // offset never changes, because each successful batch is deleted before the next query, so
        // every pass reads again from the start of the remaining records.
        int offset = 0;
        do {
            List<StatisticInfo> statisticList = StatisticDao.query(mContext,offset, IntervalConfig.statisticThreshold);
            if(statisticList == null) {
                return;
            }
            //内容
            StringBuilder stringBuilder = new StringBuilder();
            //需要删除的statistic
            List<Integer> deleteIds = new ArrayList<Integer>();
            stringBuilder.append("[");
            // 已拼接的长度，首条记录前按0计
            int usedLength = 0;
            for (StatisticInfo statistic : statisticList) {
                // A record that would push the batch over the limit is still appended in the else
                // branch, and then the loop stops. Example: with a limit of 1000 and 900
                // characters already built, a 150-character record fails the test, is added
                // anyway, and the batch ends at over 1000.
                if((usedLength + statistic.getContent().length())  <= StatisticType.STATISTIC_MAX_LENGTH) {
                    // The stored content is inserted as-is, with no quotes or escaping.
                    stringBuilder.append("{\"content\":").append(statistic.getContent());
                    stringBuilder.append(",");
                    stringBuilder.append("\"type\":").append(statistic.getType());
                    stringBuilder.append("},");
                    deleteIds.add(statistic.getId());
                    // usedLength counts the whole builder text, including the bracket, keys and
                    // commas, so the test compares the full batch size with the limit, not just
                    // the contents.
                    usedLength = stringBuilder.toString().length();
                    continue;
                }else{
                    stringBuilder.append("{\"content\":").append(statistic.getContent());
                    stringBuilder.append(",");
                    stringBuilder.append("\"type\":").append(statistic.getType());
                    stringBuilder.append("},");
                    deleteIds.add(statistic.getId());
                    break ;
                }
            }
            // Removes the trailing comma after the last object before the array is closed.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("]");
            String info = stringBuilder.toString();
            LogHelper.internalD("StatisticUpload",info);
            // Only the ids of records packed into this batch are passed on for deletion.
            boolean result = uploadBatch(mContext,info,deleteIds);
            // On failure the records stay in the database for a later scheduleUpload.
            if(!result) {
                return;
            }
        } while (true);
    }

    private static boolean uploadBatch(Context mContext, String info,List<Integer> ids) {
        try{
            // Any exception from the request or the delete counts as a failure and ends
            // uploadPending's loop.
            boolean result =  ServerApi.reportDispatch(mContext,info);
            if(result) {
                // Copies the boxed ids into an int array for the varargs delete.
                int [] deleteIds = new int[ids.size()];
                for(int i = 0; i < ids.size(); i++) {
                    deleteIds[i] = ids.get(i);
                }
                deleteUploaded(mContext,deleteIds);
            }
            return result;
        }catch (Exception e){
            return false;
        }
    }

}
