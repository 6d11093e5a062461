/*
 * Callback that delivers a list of text-link entries on success, or an error message.
 */
package com.torletec.callme.UI.inter;

import com.torletec.callme.outerentity.TextLinkBean;

import java.util.List;

public interface ITextLinkCallback {
    void onSuccess(List<TextLinkBean> textLinkBeenList);
    void onFailure(String errMsg);
}
