/*
 * Sends the SDK's requests to its server and applies the replies. Every public request first
 * checks the shared enabled flag, then starts from buildCommonParams and adds its own fields. It
 * then goes through postFor, which posts the map as JSON via post and parses the body with Gson
 * into the requested type; postForData further unwraps the data member of a JsonObject reply. Most
 * calls block their caller until the reply arrives, while reportMsgContent and uploadCardError
 * hand the post to a TaskExecutor and return at once. Replies feed OrgInfoDao, JsDataDao,
 * IntervalConfig, preferences and the script caches.
 */
package com.torletec.callme.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torletec.callme.business.DeviceInfoHelper;
import com.torletec.callme.configure.DebugConfigure;
import com.torletec.callme.configure.ServerConfigure;
import com.torletec.callme.configure.ServerUrl;
import com.torletec.callme.database.JsDataDao;
import com.torletec.callme.database.OrgInfoDao;
import com.torletec.callme.engine.CallMeSdk;
import com.torletec.callme.net.entity.CardResponseInfo;
import com.torletec.callme.net.entity.JSResponseInfo;
import com.torletec.callme.net.entity.MsgNumber;
import com.torletec.callme.net.entity.NetJSInfo;
import com.torletec.callme.net.entity.NetOrgInfo;
import com.torletec.callme.net.entity.ResultInfo;
import com.torletec.callme.net.entity.UpdateTimeInfo;
import com.torletec.callme.outerentity.OrgInfo;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.script.ScriptParser;
import com.torletec.callme.script.ScriptRunner;
import com.torletec.callme.update.config.IntervalConfig;
import com.torletec.callme.utils.AppUtils;
import com.torletec.callme.utils.DeviceUtil;
import com.torletec.callme.utils.LogHelper;
import com.torletec.callme.utils.OsUtil;
import com.torletec.callme.utils.PreferenceHelper;
import com.torletec.callme.utils.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the SDK's server: JSON posted over HTTPS to the ServerUrl addresses, replies read into
 * the net/entity classes. Every call returns its empty result at once while enabled is false, and
 * also when the server cannot be reached or answers with a retcode other than "200".
 */
public class ServerApi {
    private static final String TAG = ServerApi.class.getSimpleName();
    /**
     * In milliseconds; used as both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * Network allowed. SmartSmsEngine sets it from the CTA flag.
     */
    public static volatile boolean enabled = false;

    /**
     * Asks for the orgs of the numbers, each with the lastModified of the local copy. Orgs the
     * server sends are saved; a number the server reports unchanged (status 3) keeps its local
     * copy, marked received. Numbers the server does not know are left out of the result.
     */
    public static List<OrgInfo> fetchOrgInfo(Context context, List<MsgNumber> msgNumbers, List<OrgInfo> localOrgInfos) {
        // Never null: a disabled client and a failed request both give this empty list.
        List<OrgInfo> result = new ArrayList<OrgInfo>();
        if (!enabled) {
            return result;
        }
        Map<String, Object> params = buildCommonParams(context);
        // Gson serializes the numbers as a JSON array of MsgNumber objects in post.
        params.put(ServerConfigure.MSG_NUMBERLIST, msgNumbers);
        JsonElement data = postForData(ServerUrl.URL_GET_ORG_INFO, params);
        if (data == null) {
            return result;
        }
        // The anonymous TypeToken subclass keeps the generic List<NetOrgInfo> type, which Gson
        // needs to build NetOrgInfo elements rather than maps.
        List<NetOrgInfo> netOrgInfos = new Gson().fromJson(data, new TypeToken<List<NetOrgInfo>>() {
        }.getType());
        for (NetOrgInfo netOrgInfo : netOrgInfos) {
            OrgInfo local = findOrgInfo(localOrgInfos, netOrgInfo.getMsgNumber());
            // A status 3 entry with no local copy falls through and goes through fromNetOrgInfo
            // like any other entry.
            if (netOrgInfo.getStatus() == 3 && local != null) {
                // Only the stored org's received mark changes; its data is not rewritten.
                OrgInfoDao.markOrgReceived(context, local.getNumber());
                local.setReceiverTime(System.currentTimeMillis());
                result.add(local);
                continue;
            }
            OrgInfo orgInfo = OrgInfoDao.fromNetOrgInfo(netOrgInfo);
            // An entry that fromNetOrgInfo turns into null, or into an org without a number, is
            // neither saved nor returned.
            if (orgInfo != null && !TextUtils.isEmpty(orgInfo.getNumber())) {
                OrgInfoDao.saveOrgInfo(context, orgInfo);
                orgInfo.setReceiverTime(System.currentTimeMillis());
                result.add(orgInfo);
            }
        }
        return result;
    }

    /**
     * Linear scan for an exact number match where the first match wins; a null list, a null number
     * and null entries all yield no match.
     */
    private static OrgInfo findOrgInfo(List<OrgInfo> orgInfos, String number) {
        if (orgInfos != null && number != null) {
            for (OrgInfo orgInfo : orgInfos) {
                if (orgInfo != null && number.equals(orgInfo.getNumber())) {
                    return orgInfo;
                }
            }
        }
        return null;
    }

    /**
     * The card rules of a number that changed since lastModified; null when the request failed.
     */
    public static CardResponseInfo fetchCardInfo(Context context, String number, long lastModified) {
        if (!enabled) {
            return null;
        }
        Map<String, Object> params = buildCommonParams(context);
        params.put("msgNumber", number);
        params.put("lastModified", lastModified);
        // Parsed straight into CardResponseInfo. Null covers a disabled client, a non-200 HTTP
        // answer, a network error and a body Gson cannot parse.
        return postFor(ServerUrl.URL_GET_MSG_CARD, params, CardResponseInfo.class);
    }

    /**
     * Reads the update intervals from the server into IntervalConfig and stores them under its keys,
     * where init reads them back. Only positive values are taken, as init takes them; the others
     * keep their current value.
     */
    public static boolean fetchUpdateTime(Context context) {
        if (!enabled) {
            return false;
        }
        UpdateTimeInfo response = postFor(ServerUrl.URL_GET_UPDATE_TIME, buildCommonParams(context), UpdateTimeInfo.class);
        // The data part may be missing even on a success code; in that case nothing changes and
        // false is returned.
        if (response == null || !ServerConfigure.NETCODE_SUCESS.equals(response.getRetcode()) || response.data == null) {
            return false;
        }
        UpdateTimeInfo.UpdateTimeInfoData data = response.data;
        // Each field arrives as a string, and positive keeps the current value when the field is
        // missing, not a number or not above zero. For example, "3600000" replaces the value,
        // while "0" and "abc" leave it unchanged.
        IntervalConfig.updateIntervalMillis = positive(data.updateInterval, IntervalConfig.updateIntervalMillis);
        IntervalConfig.orgUpdateIntervalMillis = positive(data.orgUpdateInterval, IntervalConfig.orgUpdateIntervalMillis);
        IntervalConfig.cardUpdateIntervalMillis = positive(data.cardUpdateInterval, IntervalConfig.cardUpdateIntervalMillis);
        IntervalConfig.jsUpdateIntervalMillis = positive(data.jsUpdateInterval, IntervalConfig.jsUpdateIntervalMillis);
        IntervalConfig.orgDbExpireMillis = positive(data.orgDbExpireTime, IntervalConfig.orgDbExpireMillis);
        IntervalConfig.cardDbCacheExpireMillis = positive(data.cardDbCacheExpireTime, IntervalConfig.cardDbCacheExpireMillis);
        IntervalConfig.cardDbRegularExpireMillis = positive(data.cardDbRegularExpireTime, IntervalConfig.cardDbRegularExpireMillis);
        // positive works in long, so the threshold is widened for the call and narrowed back to
        // int.
        IntervalConfig.statisticThreshold = (int) positive(data.statisticThreshold, IntervalConfig.statisticThreshold);
        // The values stored are those now in IntervalConfig, so an ignored field writes back its
        // old value instead of being skipped.
        PreferenceHelper.putLong(context, IntervalConfig.updateIntervalKey, IntervalConfig.updateIntervalMillis);
        PreferenceHelper.putLong(context, IntervalConfig.orgUpdateIntervalKey, IntervalConfig.orgUpdateIntervalMillis);
        PreferenceHelper.putLong(context, IntervalConfig.cardUpdateIntervalKey, IntervalConfig.cardUpdateIntervalMillis);
        PreferenceHelper.putLong(context, IntervalConfig.jsUpdateIntervalKey, IntervalConfig.jsUpdateIntervalMillis);
        PreferenceHelper.putLong(context, IntervalConfig.orgDbExpireKey, IntervalConfig.orgDbExpireMillis);
        PreferenceHelper.putLong(context, IntervalConfig.cardDbCacheExpireKey, IntervalConfig.cardDbCacheExpireMillis);
        PreferenceHelper.putLong(context, IntervalConfig.cardDbRegularExpireKey, IntervalConfig.cardDbRegularExpireMillis);
        PreferenceHelper.putInt(context, IntervalConfig.statisticThresholdKey, IntervalConfig.statisticThreshold);
        return true;
    }

    /**
     * The positive number in value, else current.
     */
    private static long positive(String value, long current) {
        try {
            // A null value throws at trim and lands in the catch like a non-number, so a missing
            // field also keeps the current value.
            long number = Long.parseLong(value.trim());
            return number > 0 ? number : current;
        } catch (Exception e) {
            LogHelper.internalE(TAG, "not a number : " + value);
            return current;
        }
    }

    /**
     * Saves the scripts changed since lastJsUpdateTime, records when and up to which time they were
     * fetched, and clears the script caches so the new scripts run.
     */
    public static void fetchJsRules(Context context, long lastJsUpdateTime) {
        if (!enabled) {
            return;
        }
        Map<String, Object> params = buildCommonParams(context);
        // The server answers with the scripts changed after this time.
        params.put("lastModified", lastJsUpdateTime);
        JSResponseInfo response = postFor(ServerUrl.URL_JS_DOWNLOAD, params, JSResponseInfo.class);
        if (response == null || !ServerConfigure.NETCODE_SUCESS.equals(response.getRetcode())) {
            return;
        }
        // A success with no data still updates both times below and clears the caches.
        if (response.getData() != null) {
            for (NetJSInfo jsInfo : response.getData()) {
                JsDataDao.saveJsData(context, jsInfo.getContent(), jsInfo.getLabel(), jsInfo.getType(),
                        jsInfo.getLastModified());
            }
        }
        // A null lastModified leaves the stored server time as it was.
        if (response.getLastModified() != null) {
            PreferenceHelper.putLong(context, "ct_last_js_update_time", response.getLastModified());
        }
        // The local fetch time read by isUpdateDataFresh; it is written on every successful reply,
        // even one with no scripts.
        PreferenceHelper.putLong(context, "ct_js_update_date", System.currentTimeMillis());
        // Both caches are cleared last, after every script has been saved.
        ScriptParser.getInstance().clearCache();
        ScriptRunner.getInstance().clearScopes();
    }

    /**
     * Sends one batch of statistics, the text StatisticUploader builds; true once the server took it.
     */
    public static boolean reportDispatch(Context context, String json) {
        if (!enabled) {
            return false;
        }
        Map<String, Object> params = buildCommonParams(context);
        // The statistics go as one string field, so their JSON text is nested as a string value
        // inside the request JSON.
        params.put("data", json);
        ResultInfo response = postFor(ServerUrl.URL_STATISTIC_UPLOAD, params, ResultInfo.class);
        // False for a disabled client, a failed request and any retcode other than the success
        // code.
        return response != null && ServerConfigure.NETCODE_SUCESS.equals(response.getRetcode());
    }

    /**
     * Reports messages of a number, for the given reason, in the background.
     */
    public static void reportMsgContent(Context context, String number, List<String> contents, int reason) {
        if (!enabled) {
            return;
        }
        Map<String, Object> params = buildCommonParams(context);
        params.put("msgNumber", number);
        params.put("msgContentList", contents);
        params.put("reason", reason);
        // Returns before the post is made; any failure is only logged inside post and never
        // reaches the caller.
        postInBackground(ServerUrl.URL_REPORT_MSG_CONTENT, params);
    }

    /**
     * Sends a correction of the card of the message in the background.
     */
    public static void uploadCardError(Context context, Map<String, Object> params, RequestParam param) {
        if (!enabled) {
            return;
        }
        // The caller's map is changed in place, with the number and body added before posting.
        // Unlike the other requests, this map is not built here from buildCommonParams.
        if (param != null) {
            params.put("msgNumber", param.getNumber());
            params.put("msgContent", param.getBody());
        }
        postInBackground(ServerUrl.URL_UPLOAD_CARD_ERROR, params);
    }

    /**
     * A fresh HashMap on each call, so callers can add their own keys without touching another
     * request's map.
     */
    public static Map<String, Object> buildCommonParams(Context context) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ServerConfigure.CHANNEL_ID_NAME, AppUtils.getChannelId(context));
        params.put(ServerConfigure.PHONE_MANUFACTURER, DeviceInfoHelper.getInstance().getManufacturer());
        params.put(ServerConfigure.SYS_MODEL, OsUtil.getSysModel());
        params.put(ServerConfigure.DEVICE_ID, DeviceUtil.getDeviceId(context));
        params.put(ServerConfigure.SDK_VERSION, CallMeSdk.getVersion());
        params.put(ServerConfigure.ANDROID_VERSION, DeviceInfoHelper.getInstance().getSdkVersion());
        params.put(ServerConfigure.SYSTEM_VERSION, DeviceInfoHelper.getInstance().getDisplayVersion());
        return params;
    }

    /**
     * True while the scripts were fetched from the server within the script update interval.
     */
    public static boolean isUpdateDataFresh(Context context) {
        // 0 means the scripts were never fetched, which always counts as not fresh.
        long lastJsUpdateDate = PreferenceHelper.getLong(context, "ct_js_update_date", 0L);
        // For example, with a one-hour interval and the last fetch 30 minutes ago, 1800000 <
        // 3600000 gives true.
        return lastJsUpdateDate > 0
                && System.currentTimeMillis() - lastJsUpdateDate < IntervalConfig.jsUpdateIntervalMillis;
    }

    private static void postInBackground(final String url, final Map<String, Object> params) {
        // A new TaskExecutor is made for each post, and the reply body is dropped.
        new TaskExecutor(TAG, 1).execute(new Runnable() {
            @Override
            public void run() {
                post(url, params);
            }
        });
    }

    /**
     * The data of a successful reply, or null.
     */
    private static JsonElement postForData(String url, Map<String, Object> params) {
        // The whole reply is parsed as a JsonObject so its data can have any shape; an array or
        // other non-object body fails in postFor and yields null.
        JsonObject reply = postFor(url, params, JsonObject.class);
        if (reply == null || reply.get("retcode") == null
                || !ServerConfigure.NETCODE_SUCESS.equals(reply.get("retcode").getAsString())) {
            return null;
        }
        // Still null when the reply has no data member.
        return reply.get("data");
    }

    private static <T> T postFor(String url, Map<String, Object> params, Class<T> type) {
        String reply = post(url, params);
        if (reply == null) {
            return null;
        }
        try {
            // A body that is not JSON of the requested type is logged with its text and gives
            // null, the same as a failed request.
            return new Gson().fromJson(reply, type);
        } catch (Exception e) {
            LogHelper.internalE(TAG, e.getMessage() + " json is :" + reply);
            return null;
        }
    }

    /**
     * The body of an HTTP 200 reply, or null.
     */
    private static String post(String url, Map<String, Object> params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(DebugConfigure.POST);
            connection.setDoOutput(true);
            // Names UTF-8, the encoding used for the body written below.
            connection.setRequestProperty("Content-Type", "application/json; charset=" + DebugConfigure.ENCODING_U8);
            OutputStream out = connection.getOutputStream();
            // Gson serializes the whole params map, so values may be strings, numbers or lists
            // such as the MsgNumber list.
            out.write(new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any status other than 200, including other 2xx codes, counts as failure; the error
            // body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogHelper.e("CALLME_SDK", TAG + "," + url + " answered " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Reads the reply in 4 KB chunks until the end of the stream, collecting a body of any
            // length in memory.
            while ((length = in.read(buffer)) != -1) {
                reply.write(buffer, 0, length);
            }
            in.close();
            // Decoded as UTF-8 regardless of any charset in the reply's headers.
            return reply.toString("UTF-8");
        } catch (Exception e) {
            LogHelper.e("CALLME_SDK", TAG + "," + url + " : " + e);
            return null;
        } finally {
            // Runs on every path, including errors and non-200 answers.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
