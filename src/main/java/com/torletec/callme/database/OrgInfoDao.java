/*
 * Reads and writes organisation details for a sender number in the tb_org table. Name and menu are
 * encrypted with SecretUtils on the way in and decrypted on the way out, while logo, industry and
 * flags stay plain. fromNetOrgInfo turns a server record into an OrgInfo that saveOrgInfo stores
 * through buildOrgValues. getOrgInfoByNumber restores it through cursorToOrgInfo with its menu
 * sorted, and markOrgReceived and getOrgLogo each touch a single column.
 */
package com.torletec.callme.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torletec.callme.UI.MenuOperationHelper;
import com.torletec.callme.business.CardConfigParser;
import com.torletec.callme.crypt.SecretUtils;
import com.torletec.callme.net.entity.NetOrgInfo;
import com.torletec.callme.outerentity.OrgInfo;
import com.torletec.callme.utils.LogHelper;

import java.util.Collections;
import java.util.List;

public class OrgInfoDao {
    private static final String TAG = OrgInfoDao.class.getSimpleName();
    private static Uri ORG_URI = Uri.parse("content://com.android.mms_card/tb_org");

    /**
     * Only the first row for the number is used. The menu list is sorted in place by its elements'
     * natural order, so those elements must be Comparable.
     */
    public static OrgInfo getOrgInfoByNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        OrgInfo orgInfo = null;
        if (!TextUtils.isEmpty(number)) {
            Cursor cursor = CardDbManager.getInstance(context).query(ORG_URI, null,
                    "msgNum = ?", new String[]{number}, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    orgInfo = cursorToOrgInfo(cursor);
                }
                cursor.close();
            }
        }
        if (orgInfo != null) {
            List menuInfos = orgInfo.getMenuInfoList();
            if (menuInfos != null && menuInfos.size() > 0) {
                Collections.sort(menuInfos);
            }
        }
        return orgInfo;
    }

    /**
     * All columns, including a fresh receive_time, come from buildOrgValues. The write goes
     * through CardDbManager.replace, and success means a positive result.
     */
    public static boolean saveOrgInfo(Context context, OrgInfo orgInfo) {
        boolean result = false;
        if (orgInfo == null) {
            return result;
        }
        ContentValues contentValues = buildOrgValues(orgInfo);
        result = CardDbManager.getInstance(context).replace(ORG_URI, contentValues) > 0;
        return result;
    }

    /**
     * Changes only receive_time, setting it to the current clock. A null number returns false, and
     * false is also returned when no row exists for the number, since nothing is created here.
     */
    public static boolean markOrgReceived(Context context, String number) {

        if (number == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("receive_time", System.currentTimeMillis());

        String where = "msgNum = ?";

        int updateCount = CardDbManager.getInstance(context).update(ORG_URI, values, where, new String[]{number});

        return (updateCount > 0);
    }


    /**
     * Fields are copied only for status 1, 2 or 3; any other status yields an OrgInfo left at its
     * defaults, not null. The menu is copied separately, only when menuStatus is 1 and the list is
     * non-empty. MenuOperationHelper converts it with the record's number and an empty string.
     */
    public static OrgInfo fromNetOrgInfo(NetOrgInfo netOrgInfo) {
        if (netOrgInfo == null) {
            return null;
        }
        OrgInfo orgInfo = new OrgInfo();
        if (netOrgInfo.getStatus() == 1 || netOrgInfo.getStatus() == 2 ||
                netOrgInfo.getStatus() == 3) {
            orgInfo.setNumber(netOrgInfo.getMsgNumber());
            orgInfo.setName(netOrgInfo.getName());
            orgInfo.setLogo(netOrgInfo.getLogo());
            orgInfo.setLastModified(netOrgInfo.getLastModified());
            orgInfo.setOfficialService(netOrgInfo.isOfficialService());
            orgInfo.setCardCast(netOrgInfo.isCardCast());
            orgInfo.setVerified(netOrgInfo.isVerified());
            orgInfo.setIndustry(netOrgInfo.getIndustry());
        }
        if (netOrgInfo.getMenuStatus() == 1 && netOrgInfo.getMenuInfoList() != null
                && netOrgInfo.getMenuInfoList().size() > 0) {
            orgInfo.setMenuInfoList(MenuOperationHelper.transNetMenuToLocalMenu(
                    netOrgInfo.getMenuInfoList(),
                    netOrgInfo.getMsgNumber(), ""));
        }
        return orgInfo;
    }

    /**
     * lastUpdateDate is read as a string and parsed, so a null or non-numeric value logs the error
     * and leaves 0. The integer flags read as true only when they equal 1. Name and menu are
     * decrypted, and CardConfigParser parses the menu.
     */
    private static OrgInfo cursorToOrgInfo(Cursor cursor) {
        OrgInfo orgInfo = null;
        if (null != cursor) {
            orgInfo = new OrgInfo();
            orgInfo.setNumber(cursor.getString(cursor
                    .getColumnIndex("msgNum")));
            long lastModified = 0;
            try {
                lastModified = Long.parseLong(cursor.getString(cursor
                        .getColumnIndex("lastUpdateDate")));
            } catch (NumberFormatException e) {
                LogHelper.internalE(TAG, e.getMessage());
            }
            orgInfo.setLastModified(lastModified);
            orgInfo.setLogo(cursor.getString(cursor
                    .getColumnIndex("logo")));
            String encryptName = cursor.getString(cursor
                    .getColumnIndex("name"));
            String encryptMenu = cursor.getString(cursor
                    .getColumnIndex("menu"));
            String name = SecretUtils.getInstance().decrypt(encryptName);
            String menu = SecretUtils.getInstance().decrypt(encryptMenu);
            orgInfo.setName(name);
            orgInfo.setMenuInfoList(CardConfigParser.parseMenuList(menu));
            orgInfo.setOfficialService(cursor.getInt(cursor
                    .getColumnIndex("isOfficialService")) == 1);
            orgInfo.setCardCast(cursor.getInt(cursor
                    .getColumnIndex("isCardCast")) == 1);
            orgInfo.setVerified(cursor.getInt(cursor
                    .getColumnIndex("isVerified")) == 1);
            orgInfo.setIndustry(cursor.getString(cursor
                    .getColumnIndex("industry")));
            orgInfo.setReceiverTime(cursor.getLong(cursor
                    .getColumnIndex("receive_time")));
        }
        return orgInfo;
    }

    /**
     * Booleans become 1 or 0 and receive_time is the current clock. CardConfigParser turns the
     * menu list into JSON, and then the menu and the name are encrypted. The logo is stored
     * unencrypted, matching how getOrgLogo reads it.
     */
    private static ContentValues buildOrgValues(OrgInfo orgInfo) {
        ContentValues values = new ContentValues();
        values.put("msgNum", orgInfo.getNumber());
        values.put("lastUpdateDate", orgInfo.getLastModified());
        values.put("logo", orgInfo.getLogo());
        values.put("isOfficialService",
                orgInfo.isOfficialService() ? 1 : 0);
        values.put("isCardCast", orgInfo.isCardCast() ? 1 : 0);
        values.put("isVerified", orgInfo.isVerified() ? 1 : 0);
        values.put("industry", orgInfo.getIndustry());
        values.put("receive_time", System.currentTimeMillis());
        String menu = CardConfigParser.toMenuJson(orgInfo.getMenuInfoList());
        String name = orgInfo.getName();
        String encryptMenu = SecretUtils.getInstance().encrypt(menu);
        String encryptName = SecretUtils.getInstance().encrypt(name);
        values.put("menu", encryptMenu);
        values.put("name", encryptName);
        return values;
    }

    /**
     * 本地查找机构logo
     */
    public static String getOrgLogo(Context context, String msgNumber) {
        String logo = null;
        Cursor cursor = CardDbManager.getInstance(context).query(ORG_URI, new String[]{"logo"},
                "msgNum = ?", new String[]{msgNumber}, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                logo = cursor.getString(cursor
                        .getColumnIndex("logo"));
            }
            cursor.close();
        }
        return logo;
    }
}
