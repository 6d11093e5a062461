/*
 * Listener for recognising organisation info: an OrgInfo on success, or a failure with no detail.
 */
package com.torletec.callme.UI.inter;

import com.torletec.callme.outerentity.OrgInfo;

public interface RecgOrgInfoListener {
    void onSuccess(OrgInfo orgInfo);
    void onFailure();
}
