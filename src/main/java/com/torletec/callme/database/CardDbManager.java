/*
 * Central access to the local card database: one eagerly created instance owns a single
 * SQLiteDatabase and maps content URIs under the com.android.mms_card authority to table names.
 * openDatabase must run before insert, replace, delete, query and update, which otherwise return
 * 0, -1 or null instead of touching storage. The DAOs call these methods with their table URIs,
 * and an unregistered URI throws IllegalArgumentException. Opening uses whatever context was
 * passed to the latest getInstance call.
 */
package com.torletec.callme.database;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import com.torletec.callme.configure.DebugConfigure;
import com.torletec.callme.utils.FileHelper;
import com.torletec.callme.utils.PreferenceHelper;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class CardDbManager {

    private static volatile CardDbManager instance;
    /**
     * Stays null until openDatabase assigns it; once set it is never replaced, so later opens
     * reuse it.
     */
    private SQLiteDatabase database;

    /**
     * Static and overwritten on every getInstance call.
     */
    private static Context appContext;
    /**
     * The codes registered here must match those in matchTableName, since the table name is
     * recovered from the code.
     */
    private final static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.android.mms_card", "ct_card", 112);
        uriMatcher.addURI("com.android.mms_card", "tb_org", 113);
        uriMatcher.addURI("com.android.mms_card", "tb_card", 116);
        uriMatcher.addURI("com.android.mms_card", "tb_statistic", 118);
        uriMatcher.addURI("com.android.mms_card", "tb_text_link", 120);
        uriMatcher.addURI("com.android.mms_card", "tb_js_data", 122);
        uriMatcher.addURI("com.android.mms_card", "tb_black_number", 125);
        uriMatcher.addURI("com.android.mms_card", "tb_sensitive_word", 126);
        // Created at class load, so getInstance never sees null and needs no locking.
        instance = new CardDbManager();
    }

    public static CardDbManager getInstance(Context context) {
        appContext = context;
        return instance;
    }

    /**
     * Does nothing once a database is held. The preset asset is used only when it exists and the
     * preference flag is unset; after it is opened the flag is set, so later processes use
     * CardDbHelper. Every path returns true, so the result does not show whether a database is
     * available.
     */
    public boolean openDatabase() {
        boolean result = true;
        if (database == null) {
            boolean hasCopied = PreferenceHelper.getBoolean(appContext, DebugConfigure.CT_SPKEY_PRESET_DATABASE_COPYED, false);
            boolean hasDbFile = FileHelper.hasDbAsset(appContext);
            // use the bundled preset database once, otherwise the regular helper database
            if (hasCopied || !hasDbFile) {
                database = new CardDbHelper(appContext).getReadableDatabase();
            } else {
                // A null path falls back to the helper database and leaves the flag unset, so a
                // later process tries the preset again.
                String dbPath = FileHelper.prepareDbFile(appContext);
                if (dbPath != null) {
                    // Opened directly by path, so CardDbHelper's onCreate and onUpgrade do not run
                    // for this file.
                    database = SQLiteDatabase.openDatabase(dbPath, null,
                            SQLiteDatabase.OPEN_READWRITE);
                    PreferenceHelper.putBoolean(appContext, DebugConfigure.CT_SPKEY_PRESET_DATABASE_COPYED, true);
                } else {
                    database = new CardDbHelper(appContext).getReadableDatabase();
                }
            }
            if (database != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Write-ahead logging lets queries run while a write is in progress.
                    database.enableWriteAheadLogging();
                }

            }
        }
        return result;

    }

    /**
     * Returns the new row id, 0 when the database is not open, or -1 from SQLite on failure.
     */
    long insert(Uri uri, ContentValues values) {
        if (database == null)
            return 0;
        String tableName = matchTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unsurpported URI" + uri);
        }
        return database.insert(tableName, null, values);
    }

    /**
     * SQLite insert-or-replace: a row with the same primary key is deleted and the new one
     * inserted; CardInfoDao.saveCard uses this to overwrite the ct_card row with the same
     * hash_code.
     */
    long replace(Uri uri, ContentValues values) {
        if (database == null)
            return 0;
        String tableName = matchTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unsurpported URI" + uri);
        }
        return database.replace(tableName, null, values);
    }

    /**
     * Returns the number of rows deleted, or -1 when the database is not open.
     */
    int delete(Uri uri, String selection, String[] selectionArgs) {
        if (database == null) return -1;
        String tableName = matchTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unsurpported URI" + uri);
        }
        return database.delete(tableName, selection, selectionArgs);
    }

    /**
     * The returned cursor belongs to the caller, who must close it; null means the database is not
     * open.
     */
    Cursor query(Uri uri, String[] projection,
                 String selection, String[] selectionArgs, String sortOrder) {
        if (database == null) return null;
        String table = matchTableName(uri);
        if (table == null) {
            throw new IllegalArgumentException("Unsurpported URI" + uri);
        }
        return database.query(table, projection, selection,
                selectionArgs, null, null, sortOrder, null);
    }

    private String matchTableName(Uri uri) {
        String table = null;
        switch (uriMatcher.match(uri)) {
            case 112:
                table = "ct_card";
                break;
            case 113:
                table = "tb_org";
                break;
            case 116:
                table = "tb_card";
                break;
            case 118:
                table = "tb_statistic";
                break;
            case 120:
                table = "tb_text_link";
                break;
            case 122:
                table = "tb_js_data";
                break;
            case 125:
                table = "tb_black_number";
                break;
            case 126:
                table = "tb_sensitive_word";
                break;
            default:
                break;
        }
        return table;
    }

    /**
     * Returns the number of rows changed, or 0 when the database is not open.
     */
    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (database == null) return 0;
        String table = matchTableName(uri);
        if (table == null) {
            throw new IllegalArgumentException("Unsurpported URI" + uri);
        }
        return database.update(table, values, selection, selectionArgs);
    }
}
