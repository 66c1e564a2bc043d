/*
 * Login outcomes are success, not activated, banned or failed, and register outcomes are success
 * or failed; account outcomes carry JSON user data and failures a message.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface LoginAndRegisterListener {
    void isLoginSuccess(JSONArray userData);
    void isLoginNotActivated(JSONArray userData);
    void isLoginFailed(String msg);
    void isRegisterSuccess(JSONArray userData);
    void isRegisterFailed(String msg);
    void isLoginBanned(JSONArray userData);
}
