/*
 * Defines the local SQLite schema in the file mmscards.db at schema version 4, made of eight
 * tables from ct_card to tb_sensitive_word. onCreate builds every table through its own create
 * method, and onUpgrade rebuilds tables by stepping through each old version, reusing those same
 * methods. Upgrades drop and recreate tables, so their rows are discarded rather than migrated.
 */
package com.torletec.callme.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torletec.callme.utils.LogHelper;

public class CardDbHelper extends SQLiteOpenHelper {

    CardDbHelper(Context context) {
        // Raising the version number makes SQLiteOpenHelper call onUpgrade on existing databases,
        // where the loop must cover each version below the new one.
        super(context, "mmscards.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every create statement uses IF NOT EXISTS, so onCreate can be rerun from onUpgrade
        // without failing on tables that are still present.
        createCtCardTable(db);
        createOrgTable(db);
        createCardTable(db);
        createStatisticTable(db);
        createTextLinkTable(db);
        createJsDataTable(db);
        createBlackNumberTable(db);
        createSensitiveWordTable(db);
    }

    private void createSensitiveWordTable(SQLiteDatabase db) {
        LogHelper.internalD("CardDbHelper", "create table: tb_sensitive_word");
        String sql = "CREATE TABLE IF NOT EXISTS tb_sensitive_word(_id INTEGER PRIMARY KEY,content TEXT ,date INTEGER)";

        db.execSQL(sql);
    }

    private void createBlackNumberTable(SQLiteDatabase db) {
        LogHelper.internalD("CardDbHelper", "create table: tb_black_number");
        String sql = "CREATE TABLE IF NOT EXISTS tb_black_number(_id INTEGER PRIMARY KEY,content TEXT ,date INTEGER)";

        db.execSQL(sql);
    }

    private void createJsDataTable(SQLiteDatabase db) {
        LogHelper.internalD("CardDbHelper", "create table: tb_js_data");
        String sql = "CREATE TABLE IF NOT EXISTS tb_js_data(_id INTEGER PRIMARY KEY,content TEXT ,type TEXT ,label TEXT ,lastModified INTEGER)";

        db.execSQL(sql);
    }

    private void createStatisticTable(SQLiteDatabase db) {
        LogHelper.internalD("CardDbHelper", "create table: tb_statistic");
        String sql = "CREATE TABLE IF NOT EXISTS tb_statistic(_id INTEGER PRIMARY KEY,content TEXT,type INTEGER DEFAULT 0)";

        db.execSQL(sql);
    }

    private void createTextLinkTable(SQLiteDatabase db) {
        LogHelper.internalD("CardDbHelper", "create table: tb_text_link");
        // tb_text_link and ct_card are keyed by a hash code the caller supplies rather than a
        // generated id, so writes with the same hash address the same row.
        String sql = "CREATE TABLE IF NOT EXISTS tb_text_link(hash_code INTEGER PRIMARY KEY,sms_crate_time TEXT,link_bean_list TEXT)";

        db.execSQL(sql);
    }

    private void createOrgTable(SQLiteDatabase db) {
        LogHelper.internalD("CardDbHelper", "create table:tb_org");
        // tb_org is keyed by the msgNum text, so there is at most one row per msgNum.
        String sql = "CREATE TABLE IF NOT EXISTS tb_org(msgNum TEXT PRIMARY KEY,name TEXT ,logo TEXT ,lastUpdateDate TEXT ,menu TEXT ,receive_time INTEGER ,isOfficialService INTEGER ,isCardCast INTEGER ,isVerified INTEGER ,industry TEXT )";

        db.execSQL(sql);
    }

    private void createCardTable(SQLiteDatabase db) {
        LogHelper.internalD("CardDbHelper", "create table:tb_card");
        // tb_card is the only table with AUTOINCREMENT, so SQLite never reuses its ids after rows
        // are deleted.
        String sql = "CREATE TABLE IF NOT EXISTS tb_card(_id INTEGER PRIMARY KEY AUTOINCREMENT,card_id TEXT,type INTEGER ,msgNum TEXT ,lastUpdateDate Integer ,receive_time Integer ,title TEXT ,logo TEXT ,operation TEXT ,parser TEXT )";
        db.execSQL(sql);
    }

    private void createCtCardTable(SQLiteDatabase db) {
        LogHelper.internalD("CardDbHelper", "create table:ct_card");

        String sql = "CREATE TABLE IF NOT EXISTS ct_card(hash_code INTEGER PRIMARY KEY,card_id TEXT ,msgNum TEXT ,lastUpdateTime TEXT ,recevicedTime TEXT ,cardInfo TEXT ,recognitionType INTEGER)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.internalD("CardDbHelper", "onUpgrade tables");

        // Steps one version at a time; e.g. from 2 to 4, version 2 drops every table and recreates
        // the current schema, then version 3 drops and recreates tb_card again, so tb_card ends
        // empty either way.
        for (int version = oldVersion; version < newVersion; version++) {
            switch (version) {
                case 1:
                case 2:
                    db.execSQL("DROP TABLE IF EXISTS ct_card");
                    db.execSQL("DROP TABLE IF EXISTS tb_org");
                    db.execSQL("DROP TABLE IF EXISTS tb_card");
                    db.execSQL("DROP TABLE IF EXISTS tb_statistic");
                    // tbl_phone_mark and tb_collection are dropped here but onCreate does not
                    // recreate them.
                    db.execSQL("DROP TABLE IF EXISTS tbl_phone_mark");
                    db.execSQL("DROP TABLE IF EXISTS tb_text_link");
                    db.execSQL("DROP TABLE IF EXISTS tb_js_data");
                    db.execSQL("DROP TABLE IF EXISTS tb_collection");
                    db.execSQL("DROP TABLE IF EXISTS tb_black_number");
                    db.execSQL("DROP TABLE IF EXISTS tb_sensitive_word");
                    onCreate(db);
                    break;

                // From version 3 only tb_card is rebuilt; other tables keep their rows while
                // tb_card loses all of its.
                case 3:
                    db.execSQL("DROP TABLE IF EXISTS tb_card");
                    createCardTable(db);
                    break;

                // A version with no case leaves the schema unchanged, so a new schema version
                // needs its own case here.
                default:
                    break;
            }
        }
    }
}
