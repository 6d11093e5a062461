/*
 * Callback that reports either an OrgInfo result or a failure with no detail.
 */
package com.torletec.callme.UI.inter;

import com.torletec.callme.outerentity.OrgInfo;

public interface IOrgCallback {
    void onSuccess(OrgInfo orgInfo);
    void onFail();
}
