/*
 * Paired success and failure callbacks for friendGetGift and playerClaimGift; a claim success also
 * passes the reward amount.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface FriendlyGiftListener {
    void friendGetGiftSuccess(JSONArray userData);
    void friendGetGiftFailed(String msg);
    void playerClaimGiftSuccess(int rewardAmount, JSONArray userData);
    void playerClaimGiftFailed(String msg);
}
