/*
 * Success and failure callbacks for sending IAP data, with JSON data or error text.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface IAPListener {
    void isSendIAPSuccess(JSONArray data);
    void isSendIAPFailed(String error);
}
