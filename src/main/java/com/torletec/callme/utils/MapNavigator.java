/*
 * Opens a text search on a map in one of two ways and returns nothing either way.
 */
package com.torletec.callme.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torletec.callme.UI.inter.ProcessMenuOperationListener;

/**
 * Shows a map search for a place: in the host's web view when a listener is given, as
 * NavigationOperation does, else in the map app that takes a geo view intent.
 */
public class MapNavigator {
    private static final String TAG = MapNavigator.class.getSimpleName();

    public static void navigate(Activity activity, String place, ProcessMenuOperationListener listener) {
        if (listener != null) {
            // Uri.encode escapes spaces, & and non-ASCII text, so the place cannot break the query
            // string.
            listener.openWebView("http://ditu.amap.com/search?query=" + Uri.encode(place), "查询地图", "");
            return;
        }
        try {
            // A geo URI with 0,0 and q searches by text rather than by coordinates. If no app
            // takes it, startActivity throws and the error is only logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(place))));
        } catch (Exception e) {
            LogHelper.e("CALLME_SDK", TAG + "," + e.getMessage());
        }
    }
}
