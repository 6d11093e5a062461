/*
 * Encrypts each payload with SecretUtils and, inside a task handed to a TaskExecutor, inserts it
 * with its type into StatisticDao, leaving the sending to StatisticUploader.
 */
package com.torletec.callme.statistics;

import android.content.Context;

import com.torletec.callme.crypt.SecretUtils;
import com.torletec.callme.database.StatisticDao;
import com.torletec.callme.utils.TaskExecutor;

/**
 * 向数据库插入数据，待上传
 */

public class StatisticPoster {

    /**
     * Encryption and the insert both happen inside the Runnable, not on the caller's line of
     * execution.
     */
    public static void post(final Context context, final String content,final int type){
        TaskExecutor taskExecutor = new TaskExecutor(StatisticPoster.class.getSimpleName(), 1);
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String crypt = SecretUtils.getInstance().encrypt(content);
                StatisticDao.insert(context,crypt, type);
            }
        });
    }
}
