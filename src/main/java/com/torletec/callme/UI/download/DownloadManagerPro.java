/*
 * Wraps the system DownloadManager and a ContentResolver around one download id. The read methods
 * each run a DownloadManager query filtered by that id, read the first row and close the cursor in
 * finally. Because of that, a failed query, a missing row or a missing column falls back to the -1
 * or null defaults instead of throwing. Pause and resume write to the download's provider row
 * through the resolver, while removal goes through DownloadManager. Neither collaborator passed to
 * the constructor is checked for null.
 */
package com.torletec.callme.UI.download;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.torletec.callme.utils.LogHelper;

/**
 * Reads one download's state from the system DownloadManager for DownloadController.
 */
public class DownloadManagerPro {
    private static final String TAG = DownloadManagerPro.class.getSimpleName();

    /**
     * The system's downloads of this app; DownloadController watches it for progress.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    /**
     * The download provider's column that pauses (1) or runs (0) a download of this app.
     */
    private static final String COLUMN_CONTROL = "control";
    private static final int CONTROL_RUN = 0;
    private static final int CONTROL_PAUSED = 1;

    private DownloadManager downloadManager;
    private ContentResolver contentResolver;

    public DownloadManagerPro(DownloadManager downloadManager, ContentResolver contentResolver) {
        this.downloadManager = downloadManager;
        this.contentResolver = contentResolver;
    }

    /**
     * One of DownloadManager's STATUS values, or -1 when there is no such download.
     */
    public int getStatusById(long downloadId) {
        // Index 2 of the array is the status, so the -1 default there also covers a query that
        // found nothing or threw.
        return getBytesAndStatus(downloadId)[2];
    }

    /**
     * Bytes downloaded so far, total bytes and status; -1 for each that is not known.
     */
    public int[] getBytesAndStatus(long downloadId) {
        // The order is fixed and callers index by position: [0] bytes downloaded, [1] total bytes,
        // [2] status.
        int[] bytesAndStatus = new int[]{-1, -1, -1};
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            // An empty cursor, as for an id that was removed, leaves all three defaults in place.
            if (cursor != null && cursor.moveToFirst()) {
                // Both byte counts are read as long and narrowed to int to fit the array.
                bytesAndStatus[0] = (int) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = (int) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            // getColumnIndexOrThrow throws on a missing column; like any other failure here, it is
            // only logged and the defaults are returned.
            LogHelper.internalE(TAG, e.getMessage());
        } finally {
            // The cursor is closed on every path, including after an exception.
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
        // Reached when no row matched or the query threw.
        return null;
    }

    /**
     * Pausing and resuming are not DownloadManager calls: the download's row in the system's
     * download provider takes them in its control column. Returns the number of rows updated.
     */
    public int pauseDownload(long downloadId) {
        return setControl(downloadId, CONTROL_PAUSED);
    }

    public int resumeDownload(long downloadId) {
        return setControl(downloadId, CONTROL_RUN);
    }

    /**
     * The number of downloads removed.
     */
    public int removeByDownloadId(long downloadId) {
        // DownloadManager.remove cancels the download and drops its row, so later queries by this
        // id find nothing and getBytesAndStatus returns all -1.
        return downloadManager.remove(downloadId);
    }

    private int setControl(long downloadId, int control) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONTROL, control);
        return contentResolver.update(ContentUris.withAppendedId(CONTENT_URI, downloadId), values, null, null);
    }
}
