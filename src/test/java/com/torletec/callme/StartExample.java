/*
 * Walks through a host app's first run in one test: start GatewayStub, grant permissions, init the
 * engine, give consent, send a connectivity broadcast, wait for the background script fetch, then
 * print what each engine query returns for one message. Unlike the other tests it does not reset
 * state through SdkHost, makes no assertions and fails only on an exception. The message comes
 * from the sms.number and sms.body system properties, with defaults.
 */
package com.torletec.callme;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.torletec.callme.engine.SmartSmsEngineManager;
import com.torletec.callme.interf.ISmartMms;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.stub.GatewayStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: what a host SMS app does with the SDK, under Robolectric, against the stand-in server.
 * Run it with
 * mvn test -Dtest=StartExample -Dsms.number=95500 -Dsms.body="..."
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        GatewayStub.start(); // stands in for gateway.example
        Application app = RuntimeEnvironment.getApplication();
        // The user grants the app its permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);

        // Permissions are granted before init, as in SdkHost.start. The location permissions that
        // SdkHost.PERMISSIONS includes are not granted here.
        SmartSmsEngineManager.getInstance().init(app);
        ISmartMms engine = SmartSmsEngineManager.getInstance().getDefaultSmartSmsEngine();
        engine.setCTA(app, true); // the user agrees to the SDK's network use

        // Android tells of the network; the SDK fetches its scripts in the background within a minute.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        System.out.println("waiting for the background update...");
        // Polls for up to two minutes, idling the main looper every 100 ms. After the deadline the
        // test carries on and prints whatever state was reached; the isDataUpdateInNetwork line
        // shows whether the fetch finished.
        long deadline = System.currentTimeMillis() + 120000L;
        while (!engine.isDataUpdateInNetwork(app) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100L);
        }

        String number = System.getProperty("sms.number", "95500");
        String body = System.getProperty("sms.body",
                "【华信银行】您尾号1234的账户于05月01日支出人民币500.00元，余额1,234.56元。客服95500");
        // Built once and passed unchanged to every query printed below.
        RequestParam param = new RequestParam.ParamBuilder().setNumber(number).setBody(body)
                .setSmsReceiveTime(System.currentTimeMillis()).build();
        System.out.println("sms: " + number + " " + body);
        System.out.println("isDataUpdateInNetwork: " + engine.isDataUpdateInNetwork(app));
        System.out.println("isInitFinished: " + engine.isInitFinished());
        System.out.println("isServiceAddress: " + engine.isServiceAddress(app, number));
        System.out.println("getOrgInfoFromLocal: " + engine.getOrgInfoFromLocal(app, param));
        System.out.println("syncGetCardInfo: " + engine.syncGetCardInfo(app, param, 10000));
        System.out.println("getTextLinkList: " + engine.getTextLinkList(app, param));
        System.out.println("smartInterceptSms: " + engine.smartInterceptSms(app, param));
        System.out.println("isFraudSms: " + engine.isFraudSms(app, param));
    }
}
