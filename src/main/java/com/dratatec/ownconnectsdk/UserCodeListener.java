/*
 * Callbacks for getting and checking the user code, updating it, and setting the player name; the
 * update and name failures also return the value tried.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface UserCodeListener {
    void getUserCodeSuccess(String userCode);
    void isGetUserCodeFailed(String msg);
    void isCheckUserCodeFailed(String msg);
    void isupdateUserCodeSuccess(JSONArray childJson);
    void isupdateUserCodeFailed(String msg, String userCode);
    void isSetPlayerNameSuccess(JSONArray childJson);
    void isSetPlayerNameFailed(String msg, String playerName);
}
