/*
 * Declares callbacks an implementer receives for register, login, sign-off, saved data, report,
 * leaderboard, chat, user score and IAP results. Success and load callbacks carry a JSONArray,
 * except isSignOffSuccess, which has no argument, and every failure callback carries only an int
 * error code.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface SDKListener {

    void isRegisterSuccess(JSONArray data);
    void isRegisterFailed(int err);
    void isLoginSuccess(JSONArray data);
    void isLoginFailed(int err);
    void isSignOffSuccess();
    void isSignOffFailed(int err);
    /**
     * Load callbacks have no "is" prefix and deliver the fetched data directly.
     */
    void loadSavedData(JSONArray data);
    void loadIAPData(JSONArray data);
    void loadLBScore(JSONArray data);
    void loadPreviousChat(JSONArray data);
    void loadUserScore(JSONArray data);
    void isGetSavedDataFailed(int err);
    void isSendSavedDataSuccess(JSONArray data);
    void isSendSavedDataFailed(int err);
    void isSendReportSuccess(JSONArray data);
    void isSendReportFailed(int err);
    void isSubmitLBSuccess(JSONArray data);
    void isSubmitLBFailed(int err);
    void isGetLBScoreFailed(int err);
    void isGetPreviousChatFailed(int err);
    void isGetUserScoreFailed(int err);
    void isSendIAPSuccess(JSONArray data);
    void isSendIAPFailed(int err);
    void isGetIAPDataFailed(int err);
}
