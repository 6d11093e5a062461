/*
 * Looks up the stored text links for a request from TextLinkDao, keyed by requestParam.hashCode(),
 * and returns their list, or null when nothing is stored.
 */
package com.torletec.callme.UI;

import android.content.Context;

import com.torletec.callme.database.TextLinkDao;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.outerentity.TextLinkBaseInfo;
import com.torletec.callme.outerentity.TextLinkBean;
import com.torletec.callme.utils.TaskExecutor;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Description：这里是TextLink分发逻辑
 */

public class TextLinkManager {

    // 获取具体的textLink集合
    private static TextLinkBaseInfo textLinkBaseInfo;

    /**
     * 通过给出RequestParam参数，给出获取到的TextLinkBean集合
     */
    public static List<TextLinkBean> getTextLinkList(final Context context, final RequestParam requestParam) {
        // A new TaskExecutor is made per call and given 300L as its limit; what comes back when
        // the query runs past it is up to runWithTimeout. Requests with equal hash codes read the
        // same stored entry.
        return new TaskExecutor(TextLinkManager.class.getSimpleName()).runWithTimeout(new Callable<List<TextLinkBean>>() {
            @Override
            public List<TextLinkBean> call() {
               // Each call keeps its result in its own local, so concurrent calls do not mix.
               TextLinkBaseInfo textLinkBaseInfo = TextLinkDao.query(context, requestParam.hashCode());
                // 获取到具体的textLink
                return (null == textLinkBaseInfo) ? null : textLinkBaseInfo.getTextLinkBeenList();
            }
        }, 300L);
    }


}
