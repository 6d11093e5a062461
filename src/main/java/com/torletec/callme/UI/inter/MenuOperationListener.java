/*
 * Single entry point through which a menu item's operation runs, given an activity, its input map
 * and a result listener.
 */
package com.torletec.callme.UI.inter;

import android.app.Activity;

import java.util.Map;

/**
 * One menu operation type. The map holds the MenuOperationProperties keys of that type.
 */
public interface MenuOperationListener {
    void processOperation(Activity activity, Map<String, String> inputData, ProcessMenuOperationListener listener);
}
