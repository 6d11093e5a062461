/*
 * Looks up organization info for one phone number, trying the in-memory cache, then the database,
 * then the server. A database hit is put in the memory cache and reported at once; if it is
 * expired, the network fetch still runs, so the callback can fire twice. The network step runs on
 * the calling thread and uses a cache entry as an in-flight marker to avoid duplicate queries for
 * the same number.
 */
package com.torletec.callme.org;

import android.content.Context;

import com.torletec.callme.UI.inter.IOrgCallback;
import com.torletec.callme.memcache.OrgInfoCache;
import com.torletec.callme.database.OrgInfoDao;
import com.torletec.callme.net.ServerApi;
import com.torletec.callme.net.entity.MsgNumber;
import com.torletec.callme.outerentity.OrgInfo;
import com.torletec.callme.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 云端查询某个号码的商户信息
 */
public class OrgInfoLoader{

    private static final String TAG= OrgInfoLoader.class.getSimpleName();

    private String phoneNumber;
    private IOrgCallback callback;
    private OrgInfo orgInfo;
    private Context context;

    public OrgInfoLoader(Context context, String phoneNumber, IOrgCallback callback) {
        this.phoneNumber = phoneNumber;
        this.callback = callback;
        this.context = context;
    }

    public void load(){
        // A memory cache hit ends the lookup with no expiry check.
        orgInfo = OrgInfoCache.getInstance().get(phoneNumber);
        if(orgInfo != null){
            callback.onSuccess(orgInfo);
            return;
        }
        orgInfo = OrgInfoDao.getOrgInfoByNumber(context, phoneNumber);
        if(orgInfo != null){
            LogHelper.internalD(TAG, "#### get orgInfo from db." + phoneNumber);
            OrgInfoCache.getInstance().put(phoneNumber, orgInfo);
            callback.onSuccess(orgInfo);
            if(!orgInfo.isExpired()){
                return;
            }
        }
        fetchFromNetwork();
    }

    private void fetchFromNetwork(){
        boolean isQuerying = OrgInfoCache.getInstance().containsKey(phoneNumber);
        // A caller that finds the number already in flight returns here and gets no callback at
        // all.
        if (isQuerying) {
            // 已经查询过了。在等待结果。就不重复查询了
            LogHelper.internalD(TAG, "Has queried from the network. number: " + phoneNumber);
            return;
        }
        // save number in the cache
        OrgInfoCache.getInstance().addEntry(phoneNumber, orgInfo);
        MsgNumber msgNumber = new MsgNumber();
        msgNumber.setMsgNumber(phoneNumber);
        // Sends the stored copy's lastModified, or 0 when there is no stored copy.
        msgNumber.setLastModified(orgInfo == null ? 0 : orgInfo.getLastModified());
        List<MsgNumber> msgNumbers = new ArrayList<>();
        msgNumbers.add(msgNumber);

        List<OrgInfo> results = new ArrayList<>();
        results.add(orgInfo);
        List<OrgInfo> orgInfos = ServerApi.fetchOrgInfo(context, msgNumbers, results);

        // The in-flight marker is removed once the server call returns, before the result is
        // checked.
        OrgInfoCache.getInstance().removeKey(phoneNumber);
        OrgInfo info = null;
        if(orgInfos.size() > 0){
            info = orgInfos.get(0);
        }
        if(info != null){
            LogHelper.internalD(TAG, "#### orgInfo from network." + phoneNumber);
            // Caches under the number the result reports, which need not be phoneNumber.
            OrgInfoCache.getInstance().put(info.getNumber(), info);
            callback.onSuccess(info);
        }else{
            LogHelper.internalD(TAG, "get org form net failed or orgInfo is null" + phoneNumber);
            callback.onFail();
        }
    }
}
