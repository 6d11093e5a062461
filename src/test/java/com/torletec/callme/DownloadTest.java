/*
 * Drives DownloadController through its download states by setting the status, sizes and file of
 * its request on Robolectric's DownloadManager shadow, and records the code of every message the
 * controller posts to its page handler. The controller keeps the download id in preferences under
 * the app name. It works out its status from that download and the apk file, and interrupt and
 * resume write to the download provider. Also checks the units getAppSize picks and that
 * MyScrollView intercepts vertical drags only.
 */
package com.torletec.callme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torletec.callme.UI.download.AppDownloadedBean;
import com.torletec.callme.UI.download.DownloadController;
import com.torletec.callme.UI.download.MyScrollView;
import com.torletec.callme.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app download page helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final Application app = SdkHost.app();
    /**
     * Holds msg.what of each message posted to page, in arrival order; messages land here only
     * once the main looper runs.
     */
    private final List<Integer> pageMessages = new ArrayList<>();
    private final Handler page = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            pageMessages.add(msg.what);
        }
    };

    /**
     * NAME is both the preference key for the saved download id and the apk file name, so the
     * later checks on both depend on it.
     */
    private static AppDownloadedBean.LISTBean bean() {
        AppDownloadedBean.LISTBean bean = new AppDownloadedBean.LISTBean();
        bean.setAPPID("7");
        bean.setNAME("BankApp");
        bean.setPACKAGE_NAME("com.example.bankapp");
        bean.setAPK_URL("https://gateway.example/apps/bank.apk");
        bean.setINTRO("华信银行客户端");
        return bean;
    }

    @Test
    public void downloadGoesThroughItsStates() throws Exception {
        SdkHost.start(false);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Android numbers downloads from 1, Robolectric from 0, which the page takes for none.
        manager.enqueue(new DownloadManager.Request(android.net.Uri.parse("https://gateway.example/apps/other.apk")));
        DownloadController controller = new DownloadController(app, page);
        controller.setData(bean());
        // Nothing is saved under the app name yet, so the controller reports no download.
        assertEquals(DownloadController.STATUS_UNDOWNLOAD, controller.getDownloadStatus());

        controller.startDownload();

        // startDownload saved the enqueued id under the app name; the 0 default would mean nothing
        // was saved.
        long id = PreferenceHelper.getLong(app, "BankApp", 0L);
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals("https://gateway.example/apps/bank.apk", shadowOf(request).getUri().toString());
        assertEquals("BankApp", shadowOf(request).getTitle().toString());
        assertEquals("华信银行客户端", shadowOf(request).getDescription().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Download/SMS_Download/BankApp.apk"));

        // The controller reads the status of the saved id, so changing it on the shadow request
        // changes what getDownloadStatus returns.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        assertEquals(DownloadController.STATUS_DOWNLOADING, controller.getDownloadStatus());
        // Starting it again while it runs only shows its progress.
        controller.startDownload();
        // The two requests are the one enqueued above plus this app's, so the second startDownload
        // added none and kept the saved id.
        assertEquals(2, shadowOf(manager).getRequestCount());
        assertEquals(id, PreferenceHelper.getLong(app, "BankApp", 0L));
        // Pause comes first, then resume, which fixes the order of the two updates checked below.
        controller.interrupt();
        controller.resumeDownload();
        // Both reach the download's own row in the system's download provider: 1 pauses, 0 runs.
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(app.getContentResolver()).getUpdateStatements();
        assertEquals(2, updates.size());
        assertEquals("content://downloads/my_downloads/" + id, updates.get(0).getUri().toString());
        assertEquals(Integer.valueOf(1), updates.get(0).getContentValues().getAsInteger("control"));
        assertEquals("content://downloads/my_downloads/" + id, updates.get(1).getUri().toString());
        assertEquals(Integer.valueOf(0), updates.get(1).getContentValues().getAsInteger("control"));
        assertEquals(DownloadController.STATUS_DOWNLOADING, controller.getDownloadStatus());

        // A paused download shows its progress, not a failure.
        shadowOf(request).setStatus(DownloadManager.STATUS_PAUSED);
        shadowOf(request).setBytesSoFar(40);
        shadowOf(request).setTotalSize(100);
        // Running the looper first lets clear() drop messages already posted, so the list holds
        // only what updateView sends.
        shadowOf(Looper.getMainLooper()).idle();
        pageMessages.clear();
        controller.updateView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(DownloadController.STATUS_DOWNLOADING), pageMessages);

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = new File(shadowOf(request).getDestination().getPath());
        // The three bytes only make the apk exist at its destination, and together with SUCCESSFUL
        // that is reported as downloaded but not installed.
        java.nio.file.Files.write(apk.toPath(), new byte[]{1, 2, 3});
        assertEquals(DownloadController.STATUS_DOWNLOAD_UNINSTALL, controller.getDownloadStatus());

        // The receiver registered here turns the completion broadcast for this id into a
        // downloaded-but-not-installed message to the page, which the test waits for.
        controller.registDownloadCompnent();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        SdkHost.await("completion", () -> pageMessages.contains(DownloadController.STATUS_DOWNLOAD_UNINSTALL));
        controller.unregistDownloadCompnent();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));

        // With the apk gone while the download still reads SUCCESSFUL, the controller reports no
        // download and removes that download, leaving only the other request.
        assertTrue(apk.delete());
        assertEquals(DownloadController.STATUS_UNDOWNLOAD, controller.getDownloadStatus());
        assertEquals(1, shadowOf(manager).getRequestCount());

        // isInstall asks the package manager, and once the package is present the status is
        // installed, ahead of the download state.
        assertFalse(controller.isInstall("com.example.bankapp"));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.bankapp";
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertTrue(controller.isInstall("com.example.bankapp"));
        assertEquals(DownloadController.STATUS_INSTALL, controller.getDownloadStatus());
    }

    @Test
    public void appSizes() {
        // Sizes are in bytes: 1572864 / 1048576 = 1.5 gives 1.5M, 2048 / 1024 = 2 gives 2K, 512 is
        // below 1024 and stays in bytes, and 0 comes out as 0M.
        assertEquals("0M", DownloadController.getAppSize(0).toString());
        assertEquals("1.5M", DownloadController.getAppSize(1572864).toString());
        assertEquals("2K", DownloadController.getAppSize(2048).toString());
        assertEquals("512B", DownloadController.getAppSize(512).toString());
    }

    /**
     * Sends a down at (100,100), then three moves 10 ms apart, each dx and dy further on; for dx
     * -30 the finger goes to x 70, 40 and 10. Returns whether any of the four events was
     * intercepted.
     */
    private static boolean intercepts(MyScrollView view, int dx, int dy) {
        long down = SystemClock.uptimeMillis();
        boolean intercepted = view.onInterceptTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 3; i++) {
            intercepted |= view.onInterceptTouchEvent(MotionEvent.obtain(down, down + i * 10,
                    MotionEvent.ACTION_MOVE, 100 + dx * i, 100 + dy * i, 0));
        }
        return intercepted;
    }

    @Test
    public void scrollViewTakesVerticalDragsAndHandsOnTheOthers() {
        // A 2000-pixel child in a 200 by 200 view leaves room to scroll vertically, and measure
        // and layout give the view that scroll range.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyScrollView view = new MyScrollView(activity, Robolectric.buildAttributeSet().build());
        View content = new View(activity);
        content.setMinimumHeight(2000);
        view.addView(content);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);

        // A horizontal drag is left to the children, while a vertical one is taken by the scroll
        // view.
        assertFalse(intercepts(view, -30, 0));
        assertTrue(intercepts(view, 0, -30));
    }
}
