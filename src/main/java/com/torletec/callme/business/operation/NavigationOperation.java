/*
 * Builds a driving-route web page URL from the device's current position to a destination latitude
 * and longitude from the input map, then asks the listener to open it in a web view. The position
 * arrives asynchronously: a LocationHelper is created with a callback, requestLocation starts the
 * lookup, and the URL is built only when onLocation fires. Exceptions while creating the helper or
 * requesting the location are logged.
 */
package com.torletec.callme.business.operation;

import android.app.Activity;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.outerentity.MenuOperationProperties;
import com.torletec.callme.utils.LocationHelper;
import com.torletec.callme.utils.LogHelper;

import java.util.Map;

/**
 * Route from current position to destination
 */
public class NavigationOperation implements MenuOperationListener {
    private static final String TAG = NavigationOperation.class.getSimpleName();

    @Override
    public void processOperation(final Activity pActivity,
            Map<String, String> pInputData,
            final ProcessMenuOperationListener pListener) {
        if ( null == pInputData) {
            return;
        }
        // The destination values are final so the anonymous callback can read them later; they are
        // not validated here.
        final String destLatitude = pInputData.get(MenuOperationProperties.OP_WAY_GD_LATITUDE);
        final String destLongitude = pInputData.get(MenuOperationProperties.OP_WAY_GD_LONGITUDE);
        try{
            LocationHelper locationer = new LocationHelper(pActivity,
                    new LocationHelper.LocationCallback(){
                        @Override
                        public void onLocation(String latitude, String longitude) {
                            // Both positions are written longitude first, as lnglat says. %5B and %5D
                            // are the URL-encoded brackets of the query keys.
                            String strUrl = "http://ditu.amap.com/dir?from%5Badcode%5D=110108&from%5Blnglat%5D=" + longitude + "%2C" + latitude + "&from%5Bmodxy%5D=&to%5Badcode%5D=110105&to%5Bpoitype%5D=&to%5Blnglat%5D=" + destLongitude + "%2C" + destLatitude + "&to%5Bmodxy%5D=&type=car&policy=1";
                            pListener.openWebView(strUrl, "查询地图" , "");
                        }
                    });
            // Must come after the helper is built with its callback, since onLocation is the only
            // path to the web view.
            locationer.requestLocation();
        }catch(Exception ex){
            LogHelper.internalE(TAG, ex.getMessage());
        }
            
    }

}
