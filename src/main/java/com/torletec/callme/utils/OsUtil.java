/*
 * Answers questions about the running Android system: API level checks precomputed into static
 * flags at class load, whether the process runs as a secondary user, the device model and maker,
 * and runtime permission state. The permission methods all go through hasPermission. hasPermission
 * keeps a static table of results keyed by permission name, so hasPermissions,
 * getMissingPermissions and the single-permission helpers share one cache. Granted results stay
 * cached for the life of the process, while denied ones are looked up again on each call.
 */
package com.torletec.callme.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class OsUtil {

  /**
   * Null means not yet computed; isSecondaryUser fills it on its first call and reuses it
   * afterwards.
   */
  private static Boolean sIsSecondaryUser = null;
  private static boolean sIsAtLeastICS_MR1;
  private static boolean sIsAtLeastJB;
  private static boolean sIsAtLeastJB_MR1;
  private static boolean sIsAtLeastJB_MR2;
  private static boolean sIsAtLeastKLP;
  private static boolean sIsAtLeastL;
  private static boolean sIsAtLeastL_MR1;
  private static boolean sIsAtLeastM;

  static {
    // Computed once at class load.
    final int version = getApiVersion();
    sIsAtLeastICS_MR1 = version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    sIsAtLeastJB = version >= Build.VERSION_CODES.JELLY_BEAN;
    sIsAtLeastJB_MR1 = version >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    sIsAtLeastJB_MR2 = version >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    sIsAtLeastKLP = version >= Build.VERSION_CODES.KITKAT;
    sIsAtLeastL = version >= Build.VERSION_CODES.LOLLIPOP;
    sIsAtLeastL_MR1 = version >= Build.VERSION_CODES.LOLLIPOP_MR1;
    sIsAtLeastM = version >= Build.VERSION_CODES.M;
  }

  public static boolean isAtLeastICSMR1() {
    return sIsAtLeastICS_MR1;
  }

  public static boolean isAtLeastJB() {
    return sIsAtLeastJB;
  }

  public static boolean isAtLeastJBMR1() {
    return sIsAtLeastJB_MR1;
  }

  public static boolean isAtLeastJBMR2() {
    return sIsAtLeastJB_MR2;
  }

  public static boolean isAtLeastKLP() {
    return sIsAtLeastKLP;
  }

  public static boolean isAtLeastL() {
    return sIsAtLeastL;
  }

  public static boolean isAtLeastLMR1() {
    return sIsAtLeastL_MR1;
  }

  public static boolean isAtLeastM() {
    return sIsAtLeastM;
  }

  /**
   * Returns the integer Android version (ala android.os.Build.VERSION.SDK_INT)
   */
  public static int getApiVersion() {
    return Build.VERSION.SDK_INT;
  }

  /**
   * Returns whether the app runs as a secondary user. Before JB MR1 and on Nexus 10 this
   * always returns false. The result is cached after the first call.
   */
  public static boolean isSecondaryUser(final Context context) {
    if (sIsSecondaryUser == null) {
      boolean isSecondaryUser = false;
      if (OsUtil.isAtLeastJBMR1() && !"Nexus 10".equals(Build.MODEL)) {
        final UserHandle userHandle = android.os.Process.myUserHandle();
        final UserManager userManager = (UserManager) context.getApplicationContext().getSystemService(Context.USER_SERVICE);
        if (userManager != null) {
          // A serial number of 0 is treated as the primary user and any other value as a secondary
          // one. If the user service is unavailable, the result stays false and is still cached.
          final long userSerialNumber = userManager.getSerialNumberForUser(userHandle);
          isSecondaryUser = 0 != userSerialNumber;
        }
      }
      sIsSecondaryUser = isSecondaryUser;
    }
    return sIsSecondaryUser;
  }

  /**
   * Returns null for a null set and an empty string for an empty one. Items are joined in the
   * set's iteration order, so a set holding a and b with delimiter "," gives a,b.
   */
  public static String joinFromSetWithDelimiter(Set<String> set, String delimiter) {
    if(null != set) {
      boolean firstItem = true;
      StringBuilder sb = new StringBuilder();

      for(String item : set) {
        if(firstItem) {
          firstItem = false;
        }
        else {
          sb.append(delimiter);
        }
        sb.append(item);
      }
      return sb.toString();
    }
    return null;
  }

  /**
   * Holds each permission name with its last checkSelfPermission result; every permission method
   * in this class reads it through hasPermission.
   */
  private static Hashtable<String, Integer> sPermissions = new Hashtable<>();
  public static boolean hasPermission(Context context, String permission) {
    if (OsUtil.isAtLeastM()) {
      // A missing entry or a cached -1, the denied value, triggers a fresh check. A granted result
      // is reused without asking the system again.
      if (!sPermissions.containsKey(permission) || sPermissions.get(permission) == -1) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          int checkSelfPermission = context.getApplicationContext().checkSelfPermission(permission);
          sPermissions.put(permission, checkSelfPermission);
        }
      }
    }else{
      // Below M permissions are granted at install time, so every one counts as held and nothing
      // is cached.
      return true;
    }

    // By this point the table holds an entry for the permission, so the lookup finds the result
    // just stored or the one reused.
    return sPermissions.get(permission) == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean hasPermissions(Context context, String[] permissions) {
    // Stops at the first missing permission, logs its name and returns false; an empty array gives
    // true.
    for (String permission : permissions) {
      if (!hasPermission(context, permission)){
        LogHelper.e("CALLME_SDK"," Check permission : "+permission + " false ! ");
        return false;
      }
    }
    return true;
  }

  public static boolean hasPhonePermission(Context context) {
    return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
  }

  public static boolean hasSmsPermission(Context context) {
    return hasPermission(context, Manifest.permission.READ_SMS);
  }

  public static boolean hasLocationPermission(Context context) {
    return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
  }

  public static boolean hasStoragePermission(Context context) {
    return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  public static boolean hasRecordAudioPermission(final Context context) {
    return hasPermission(context, Manifest.permission.RECORD_AUDIO);
  }

  public static String[] getMissingPermissions(final Context context,
                                               final String[] required) {
    final List<String> missingPermissions = new ArrayList<String>();
    // Unlike hasPermissions, this checks every entry and keeps the input order; when all are
    // granted the result is an empty array.
    for (String permission : required) {
      if (!hasPermission(context, permission)) {
        missingPermissions.add(permission);
      }
    }
    final String[] missingPermissionsArray =
            new String[missingPermissions.size()];
    missingPermissions.toArray(missingPermissionsArray);
    return missingPermissionsArray;
  }

  /**
   * These are the three permissions tested by hasRequiredPermissions and
   * getMissingRequiredPermissions.
   */
  private static String[] sRequiredPermissions  = {
    Manifest.permission.READ_SMS,
    Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.READ_CONTACTS};

  public static boolean hasRequiredPermissions(Context context) {
    return hasPermissions(context, sRequiredPermissions);
  }

  public static String[] getMissingRequiredPermissions(final Context context) {
    return getMissingPermissions(context, sRequiredPermissions);
  }

  /**
   * Get system model name.
   */
  public static String getSysModel(){
    try {
      return Build.MODEL;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Get manufacturer name.
   */
  public static String getManufacturer(){
    try {
      return Build.MANUFACTURER;
    } catch (Exception e) {
      return "";
    }
  }
}
