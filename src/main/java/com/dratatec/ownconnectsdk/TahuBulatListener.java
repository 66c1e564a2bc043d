/*
 * Declares callbacks for listing, refreshing, liking and submitting meme posts and for the
 * SensusTabul1 and SensusTabul2 steps. Failures carry a String, and some also carry an int code or
 * a second message String.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface TahuBulatListener {
    void isGetListPostMemeSuccess(JSONArray data,int code);
    void isRefreshListPostMemeSuccess(JSONArray data,int code);
    void isGetListPostMemeFailed(String r);
    void isRefreshListPostMemeFailed(String r);
    /**
     * Like success reports a boolean rather than data.
     */
    void isLikePostMemeSuccess(boolean b);
    void isLikePostMemeFailed(String r);
    void isSubmitPostMemeSuccess(JSONArray data);
    void isSubmitPostMemeFailed(String r);
    void isSubmitSensusTabul2Failed(String r, int code);
    void submitSensusTabul2Success(JSONArray data);
    void getDataSensusTabul2Success(JSONArray data,int minimum_time);
    void isGetDataSensusTabul2Failed(String err);
    void setSensusTabul1Success(JSONArray data);
    void isSetSensusTabul1Failed(String err, String msg);
}
