/*
 * Card lookup callback: success returns the request parameters with the resulting card info,
 * failure an error message.
 */
package com.torletec.callme.UI.inter;

import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.RequestParam;

public interface ICardCallback {
    void onSuccess(RequestParam requestParam, CardInfo cardInfo);
    void onFailure(String errMsg);
}
