/*
 * Callback pair where failure receives a String and success a JSONArray.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface SHGListener {
    void isGetDataGachaFailed(String r);
    void getDataGachaSuccess(JSONArray data);
}
