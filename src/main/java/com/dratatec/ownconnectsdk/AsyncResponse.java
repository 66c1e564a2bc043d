/*
 * Callback that receives a JSON array result and may throw JSONException.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;
import org.json.JSONException;

public interface AsyncResponse {
    void processFinish(JSONArray jsonArray) throws JSONException;
}
