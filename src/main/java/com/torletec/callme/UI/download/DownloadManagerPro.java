package com.torletec.callme.UI.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import com.torletec.callme.utils.LogHelper;

import java.lang.reflect.Method;

/**
 * Reads one download's state from the system DownloadManager for DownloadController.
 */
public class DownloadManagerPro {
    private static final String TAG = DownloadManagerPro.class.getSimpleName();

    /**
     * The system's downloads of this app; DownloadController watches it for progress.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * One of DownloadManager's STATUS values, or -1 when there is no such download.
     */
    public int getStatusById(long downloadId) {
        return getBytesAndStatus(downloadId)[2];
    }

    /**
     * Bytes downloaded so far, total bytes and status; -1 for each that is not known.
     */
    public int[] getBytesAndStatus(long downloadId) {
        int[] bytesAndStatus = new int[]{-1, -1, -1};
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor != null && cursor.moveToFirst()) {
                bytesAndStatus[0] = (int) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = (int) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            LogHelper.internalE(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * The local file of the download, or null when it has none yet.
     */
    public String getFileName(long downloadId) {
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor != null && cursor.moveToFirst()) {
                String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                return localUri == null ? null : Uri.parse(localUri).getPath();
            }
        } catch (Exception e) {
            LogHelper.internalE(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Pausing and resuming are not public DownloadManager calls; systems that offer them have them
     * as pauseDownload and resumeDownload. Returns 1 when the call was made, -1 when the system
     * has none.
     */
    public int pauseDownload(long downloadId) {
        return invoke("pauseDownload", downloadId);
    }

    public int resumeDownload(long downloadId) {
        return invoke("resumeDownload", downloadId);
    }

    /**
     * The number of downloads removed.
     */
    public int removeByDownloadId(long downloadId) {
        return downloadManager.remove(downloadId);
    }

    private int invoke(String methodName, long downloadId) {
        try {
            Method method = DownloadManager.class.getMethod(methodName, long[].class);
            method.invoke(downloadManager, new Object[]{new long[]{downloadId}});
            return 1;
        } catch (Exception e) {
            LogHelper.internalE(TAG, methodName + ": " + e);
            return -1;
        }
    }
}
