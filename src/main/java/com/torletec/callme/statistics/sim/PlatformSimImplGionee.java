/*
 * Holds only a logging tag set to this class's simple name.
 */
package com.torletec.callme.statistics.sim;

public class PlatformSimImplGionee {

    public static final String TAG = PlatformSimImplGionee.class.getSimpleName();
}
