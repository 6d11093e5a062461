/*
 * Watches the SMS content provider and turns each newly stored message into lookups and a
 * statistics report. onChange drops generic or repeated change URIs, reads the message through
 * SmsInfoReader and forwards it once per id. onNewMessage keeps only messages from service
 * addresses and asks the default engine for the sender's organization. When that asynchronous
 * lookup ends, successfully or not, queryCardInfo requests card info and reports the message to
 * DotPointManager with both validity flags. The last handled URI and id are per-instance fields,
 * so duplicates are filtered only within one observer.
 */
package com.torletec.callme.data.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.torletec.callme.UI.inter.ICardCallback;
import com.torletec.callme.UI.inter.IOrgCallback;
import com.torletec.callme.database.SmsInfoReader;
import com.torletec.callme.engine.SmartSmsEngineManager;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.OrgInfo;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.outerentity.SmsInfo;
import com.torletec.callme.statistics.DotPointManager;
import com.torletec.callme.utils.LogHelper;

public class SmsObserver extends ContentObserver {

    private final static String tag = SmsObserver.class.getSimpleName();

    private Context context;

    private static Uri smsInboxUri = Uri.parse("content://sms/inbox");
    private String lastUri = "";
    private String lastId = "";
    private static int pendingFlag = -2;

    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public SmsObserver(Context context, Handler handler) {
        super(handler);
        // The application context is held rather than the one passed in, because the observer and
        // its asynchronous callbacks can outlive the caller.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onChange(boolean selfChange, final Uri uri) {
        super.onChange(selfChange, uri);
        final String searchUri = uri.toString();
        LogHelper.internalD(tag, "uri:" + searchUri);

        // ignore generic sms uris and repeated notifications for the same message
        if ("content://sms".equals(searchUri) ||
                "content://sms/inbox".equals(searchUri)
                || searchUri.startsWith("content://sms/raw")
                || lastUri.equals(uri.toString())) {
            LogHelper.internalD(tag, "returnUri:" + searchUri);
            return;
        }
        // Any exception from reading or forwarding the message is logged and swallowed, so it
        // never leaves onChange; this also covers exceptions thrown synchronously inside
        // onNewMessage.
        try {
            SmsInfo sms = SmsInfoReader.readSmsInfo(context, uri);
            LogHelper.internalD(tag, "searchUri:" + searchUri + "---------smsInfo:" + (sms != null ? sms.toString() : 0));
            // An id of "-1" is skipped, and the lastId check ignores a change under another URI
            // that reads back the same message id.
            if (sms != null
                    && !"-1".equals(sms.getId())
                    && !lastId.equals(sms.getId())) {
                LogHelper.internalD(tag, "insertUri:" + searchUri + "---------smsInfo:" + sms.toString());
                // Both markers change only after a message passes every check, so filtered URIs
                // never overwrite them.
                lastUri = uri.toString();
                lastId = sms.getId();
                onNewMessage(sms);
            }
        } catch (Exception e) {
            LogHelper.internalE(tag, e.toString());
        }
    }

    private void onNewMessage(final SmsInfo smsInfo) {
        LogHelper.internalD(tag, "onReceiveNewMessage-" + Thread.currentThread().getName() + ",id:" + smsInfo.getId());

        // Messages from senders the engine does not accept as service addresses end here, with no
        // lookup and no report.
        boolean isValidServiceAddr = SmartSmsEngineManager.getInstance().getDefaultSmartSmsEngine().isServiceAddress(context, smsInfo.getSenderNumber());
        if (!isValidServiceAddr) {
            return;
        }
        final RequestParam param = new RequestParam.ParamBuilder()
                .setNumber(smsInfo.getSenderNumber())
                .setBody(smsInfo.getBody())
                .setSmsReceiveTime(smsInfo.getReceiveTime())
                .build();

        // Either outcome continues to queryCardInfo; orgValid is false when the lookup fails,
        // returns null or returns an invalid org.
        SmartSmsEngineManager.getInstance().getDefaultSmartSmsEngine().asyncGetOrgInfo(context, param, new IOrgCallback() {

            @Override
            public void onSuccess(OrgInfo orgInfo) {
                queryCardInfo(param, orgInfo != null && orgInfo.isValidOrgInfo());
            }

            @Override
            public void onFail() {
                queryCardInfo(param, false);
            }
        });
    }

    /**
     * Both callbacks report the message, but only the success branch can mark the card valid and
     * pass a card id.
     */
    private void queryCardInfo(final RequestParam requestParam, final Boolean orgValid) {
        SmartSmsEngineManager.getInstance().getDefaultSmartSmsEngine().asyncGetCardInfo(context, requestParam, new ICardCallback() {

            @Override
            public void onSuccess(RequestParam param, CardInfo cardInfo) {
                DotPointManager.getInstance().reportNewMessage(context, param.getNumber(), param.getSmsReceiveTime(), param.getBody(), cardInfo != null && cardInfo.isValidCardInfo(), orgValid, cardInfo != null ? cardInfo.getId() : null);
            }

            @Override
            public void onFailure(String errMsg) {
                // This branch receives no parameters, so it reports from the outer request, with
                // the card marked invalid and no id.
                DotPointManager.getInstance().reportNewMessage(context, requestParam.getNumber(), requestParam.getSmsReceiveTime(), requestParam.getBody(), false, orgValid, null);

            }
        });
    }
}
