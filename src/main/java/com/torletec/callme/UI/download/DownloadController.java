/*
 * Manages one app package download through the system DownloadManager and reports each state
 * change to a UI Handler as a message whose what is one of the STATUS_* flags. setData picks the
 * app, and startDownload enqueues the file and stores the job id in preferences under the app
 * name, so getDownloadStatus can find it again later. Once registDownloadCompnent has run, a
 * content observer and a completion receiver both call updateView, which turns bytes and status
 * into a message. A successful completion starts a background install, and the file is deleted
 * once the package reports as installed. clear ends the controller's use.
 */
package com.torletec.callme.UI.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.torletec.callme.business.DeviceInfoHelper;
import com.torletec.callme.utils.AppUtils;
import com.torletec.callme.utils.LogHelper;
import com.torletec.callme.utils.PreferenceHelper;
import com.torletec.callme.utils.TaskExecutor;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadController {
    private static final String TAG = "DownloadUtils";

    /**
     * Subfolder of the public Downloads directory; startDownload and getDownloadPath must build
     * the same path from it.
     */
    private static final String DOWNLOAD_FOLDER_NAME = "SMS_Download";
    public static final String KEY_NAME_DOWNLOAD_ID = "downloadId";
    private static final int UPDATE_DOWNLOADBAR = 0;
    /*** 下载状态 */
    public static final int STATUS_UNKWNOWN = 0x40000000;
    /**
     * The flags are distinct powers of two, used as Handler message what values; STATUS_UNKWNOWN
     * is returned only when no app is set.
     */
    public static final int STATUS_UNDOWNLOAD = 1 << 0;
    public static final int STATUS_DOWNLOADING = 1 << 2;
    /*
     * Download 下载完成 未安装
     */
    public static final int STATUS_DOWNLOAD_UNINSTALL = 1 << 4;

    /*
     * installerAPP
     */
    public static final int STATUS_INSTALL = 1 << 6;

    public static final int STATUS_DOWNLOAD_FAILED = 1 << 8;
    public static final int DOWNLOAD_COMPLETE = 111;
    public static final int INSTALL_COMPLETE = 777;

    private DownloadManagerPro downloadManagerPro;
    private DownloadChangeObserver downloadObserver;
    private CompleteReceiver completeReceiver;
    /**
     * DownloadManager job id, 0 until startDownload enqueues or getDownloadStatus finds a pending
     * or running job; CompleteReceiver ignores broadcasts for any other id.
     */
    private long currentDownloadId;

    private Handler mDownloadPageHandler;
    private DownloadManager downloadManager;
    private Context mContext;
    /**
     * The app being handled; most methods return early while it is null.
     */
    private AppDownloadedBean.LISTBean currentListBean;


    public DownloadController(Context context, Handler handler) {
        init(context, handler);
    }

    private void init(Context context, Handler handler) {
        // Holding the application context means the receiver and observer registrations do not
        // keep the caller's context.
        this.mContext = context.getApplicationContext();
        this.mDownloadPageHandler = handler;

        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadManager, mContext.getContentResolver());
    }

    public void startDownload() {
        if (currentListBean == null) return;
        // A job that is already pending or running is not enqueued twice; the view is only
        // refreshed.
        int statusById = downloadManagerPro.getStatusById(currentDownloadId);
        if (isDownloading(statusById)) {
            updateView();
            return;
        }

        // Android 10 and later take only the standard public directories, so the folder sits in Downloads.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DOWNLOAD_FOLDER_NAME);
        if (!folder.exists() || !folder.isDirectory()) {
            boolean mkdirs = folder.mkdirs();
            LogHelper.internalD(TAG, "创建 文件夹: " + mkdirs);
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(currentListBean.getAPK_URL()));

        // Same location getDownloadPath computes, e.g. name "Foo" gives
        // Downloads/SMS_Download/Foo.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                DOWNLOAD_FOLDER_NAME + File.separator + currentListBean.getNAME() + ".apk");

        request.setTitle(currentListBean.getNAME());
        request.setDescription(currentListBean.getINTRO());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);

        String mimeString = DeviceInfoHelper.getInstance().getMimeType(currentListBean.getAPK_URL());
        request.setMimeType(mimeString);

        // enqueue returns a new id, saved under the app name so getDownloadStatus can recover it;
        // apps with equal names share that key.
        currentDownloadId = downloadManager.enqueue(request);
        PreferenceHelper.putLong(mContext, currentListBean.getNAME(), currentDownloadId);
        LogHelper.internalD(TAG, "save startDownload " + currentListBean.getNAME() + "============" + currentDownloadId);

        // 更新UI层面的 View
        updateView();
    }

    public void updateView() {
        int[] bytesAndStatus;
        if (null == downloadManagerPro) return;
        // Elements are completed bytes, total bytes and status, in that order, as
        // handlerDownloadEvent takes them.
        bytesAndStatus = downloadManagerPro.getBytesAndStatus(currentDownloadId);
        handlerDownloadEvent(bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]);
    }

    /**
     * 只用这两个函数来判断 APP 的下载状态
     */
    public static boolean isDownloading(int status) {
        return status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING;
    }

    /**
     * Failed counts as finished here, so getDownloadStatus removes failed jobs as well as
     * successful ones.
     */
    public static boolean isDownloaded(int status) {
        return status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED;
    }

    public static boolean isPause(int status) {
        return status == DownloadManager.STATUS_PAUSED;
    }

    public void interrupt() {
        // Both pause and resume act on currentDownloadId; their return values are only logged.
        int pauseId = downloadManagerPro.pauseDownload(currentDownloadId);
        LogHelper.internalD(TAG, "pauseId : " + pauseId);
    }

    public void resumeDownload() {
        int resumeId = downloadManagerPro.resumeDownload(currentDownloadId);
        LogHelper.internalD(TAG, "resumeId :" + resumeId);
    }

    public void dotDownLoadApp(int buttonVisibility) {
        if (currentListBean == null) return;
    }

    private String getDownloadPath(String apkFileName) {
        // An empty name yields null, which asyncTry2Install treats as nothing to install.
        if (TextUtils.isEmpty(apkFileName)) return null;
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator + DOWNLOAD_FOLDER_NAME + File.separator + apkFileName + ".apk";
    }

    /******************************** 开始事件监听 *********************************/
    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which never matches a real job id.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeDownloadId == currentDownloadId) {
                updateView();
                // 监测下载完成
                int downloadStatus = downloadManagerPro.getStatusById(currentDownloadId);
                // Only success starts the install; other outcomes reach the UI through updateView.
                if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                    mDownloadPageHandler.sendEmptyMessage(STATUS_DOWNLOAD_UNINSTALL);
                    asyncTry2Install();
                }
            }
        }
    }

    class DownloadChangeObserver extends ContentObserver {
        DownloadChangeObserver() {
            // Passing the handler makes onChange run on that handler's thread.
            super(mDownloadPageHandler);
        }
        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }

    private void handlerDownloadEvent(int completedNumber, int totalNumber, int status) {
        // A paused download shows its progress, as a running one does.
        if (isDownloading(status) || isPause(status)) {
            // Progress is sent as the message obj, the completed byte count boxed as an Integer.
            mDownloadPageHandler.sendMessage(mDownloadPageHandler.obtainMessage(STATUS_DOWNLOADING, completedNumber));
        } else if (completedNumber == totalNumber) {
            // Equal counts of -1 mean no data was read, so no message is sent.
            if (completedNumber == -1) return;
            mDownloadPageHandler.sendEmptyMessage(STATUS_DOWNLOAD_UNINSTALL);
        } else { // 下载失败，看包是否安装了
            if(currentListBean == null) return;
            // A failed or unfinished job is reported only when the package is not already
            // installed.
            if (!isInstall(currentListBean.getPACKAGE_NAME())) {
                try {
                    mDownloadPageHandler.sendEmptyMessage(STATUS_DOWNLOAD_FAILED);
                } catch (Exception e) {
                    LogHelper.internalE(TAG, e.getMessage());
                }
            }

        }
    }

    /**
     * 此时看文件在不在，如果在，尝试安装该文件
     */
    private void asyncTry2Install() {
        final String fileName = getDownloadPath(currentListBean.getNAME());
        if (TextUtils.isEmpty(fileName)) return;

        // The install runs on a TaskExecutor, off the calling thread.
        new TaskExecutor(DownloadController.class.getSimpleName(), 1).execute(new Runnable() {
            @Override
            public void run() {
                AppUtils.quietInstall(fileName);
                // 装完后要删除文件
                if (AppUtils.isPackageInstalled(mContext, currentListBean.getPACKAGE_NAME())) {
                    File file = new File(fileName);
                    if (file.exists()) {
                        boolean delete = file.delete();
                        LogHelper.internalD(TAG, "现在文件是否成功删除: " + delete);
                    }
                    if (null != mDownloadPageHandler)
                        mDownloadPageHandler.sendEmptyMessage(STATUS_INSTALL);
                }
            }
        });
    }
    /**
     * Progress and completion messages arrive only after this call; pair each call with
     * unregistDownloadCompnent.
     */
    public void registDownloadCompnent() {
        downloadObserver = new DownloadChangeObserver();
        completeReceiver = new CompleteReceiver();

        // With notifyForDescendants true, changes to any row under the URI trigger updateView.
        mContext.getContentResolver().registerContentObserver(
                DownloadManagerPro.CONTENT_URI, true, downloadObserver);
        mContext.registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void unregistDownloadCompnent() {
        // The null checks and resets make repeated calls do nothing.
        if (downloadObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
        if (completeReceiver != null) {
            mContext.unregisterReceiver(completeReceiver);
            completeReceiver = null;
        }
    }
    /******************************** 结束事件监听 *********************************/

    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
    public static final int MB_2_BYTE = 1 << 20;
    public static final int KB_2_BYTE = 1 << 10;
    /**
     * Uses binary units and up to two decimals, e.g. 1572864 gives "1.5M", 2048 gives "2K", 500
     * gives "500B", and 0 or less gives "0M".
     */
    public static CharSequence getAppSize(long size) {
        if (size <= 0)
            return "0M";
        if (size >= MB_2_BYTE) {
            return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE)).append("M");
        } else if (size >= KB_2_BYTE) {
            return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE)).append("K");
        } else {
            return size + "B";
        }
    }

    public boolean isInstall(String packageName) {
        return AppUtils.isPackageInstalled(mContext, packageName);
    }

    /**
     * Switching to an app with a different APPID drops the old listeners, so the caller must
     * register again; a null on either side keeps them.
     */
    public void setData(AppDownloadedBean.LISTBean listBean) {
        if (currentListBean != null && listBean != null) {
            if (!currentListBean.getAPPID().equals(listBean.getAPPID())) {
                unregistDownloadCompnent();
            }
        }
        this.currentListBean = listBean;
    }

    /**
     * Checks are ordered: installed wins, no saved id means not downloaded, a pending or running
     * job is adopted, and an existing non-empty file means downloaded but not installed; finished
     * jobs without a file are removed.
     */
    public int getDownloadStatus() {
        if (currentListBean == null) return STATUS_UNKWNOWN;
        if(AppUtils.isPackageInstalled(mContext,currentListBean.getPACKAGE_NAME())){
            return STATUS_INSTALL;
        }
        long id = PreferenceHelper.getLong(mContext, currentListBean.getNAME(), 0L);
        if (id == 0) return STATUS_UNDOWNLOAD;
        int status = downloadManagerPro.getStatusById(id);
        if (isDownloading(status)) {
            this.currentDownloadId = id;
            return STATUS_DOWNLOADING;
        } else {
            String fileName = downloadManagerPro.getFileName(id);
            if (!TextUtils.isEmpty(fileName)) {
                File file = new File(fileName);
                if (file.length() > 0 && file.exists() && file.isFile()) {
                    return STATUS_DOWNLOAD_UNINSTALL;
                }
            }
            if (isDownloaded(status)) {
                downloadManagerPro.removeByDownloadId(id);
            }
        }
        return STATUS_UNDOWNLOAD;
    }

    /**
     * After this, only updateView checks for the nulled manager; other calls that reach it or the
     * handler dereference null.
     */
    public void clear() {
        unregistDownloadCompnent();
        currentDownloadId = 0L;
        mDownloadPageHandler.removeCallbacksAndMessages(null);
        mDownloadPageHandler = null;
        downloadManagerPro = null;
    }
}
