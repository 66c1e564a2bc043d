/*
 * Wraps the Google Mobile Ads SDK for the game behind one static instance: an adaptive banner,
 * interstitials keyed by ad unit id, and one rewarded ad. Every SDK or view call is posted with
 * runOnUiThread, so callers may use any thread. Load callbacks record ads and ready flags in the
 * maps and fields. Show callbacks update those flags and reload the same ad unit, and for the
 * rewarded ad they report the outcome to the game controller, which must be a MainGame. Click and
 * impression events go to analytics only when AnalyticsManager is initialized.
 */
package com.dratatec.ownengine.sdk.ads;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.OwnGameController;
import com.dratatec.owncoffeeshop.MainGame;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

@Keep
public class AdsManager
{
    /*
     ** Member Variables
     */
    private static AdsManager Instance;
    private boolean isBeenShown = false;
    private boolean tryPerformClick = false;

    /**
     * Set true by nativeAdsClicked and back to false by performTheClick.
     */
    public boolean pleaseClickMe = false;

    public static float lastTouchPosX;
    public static float lastTouchPosY;

    /**
     * Banner height in canvas units, not screen pixels, as converted in putBannerAds; 0 until a
     * banner has been created.
     */
    private int bannerHeight = 0;
    private boolean scheduledToShow = false;

    /**
     * True from a rewarded load until the reward is earned, or the ad is dismissed or fails to
     * show; returned by isRewardedLoaded.
     */
    private boolean isRewardedLoaded = false;
    private boolean isFBRewardedLoaded = false;

    /**
     * The single rewarded ad ready to show; null while loading, and after the ad has been
     * dismissed or failed to show.
     */
    private RewardedAd mRewardedAd = null;

    /**
     * Ad unit id of the last loadAd call, reused to load the next rewarded ad after a dismissal or
     * a failed show.
     */
    private String tempAdsId = "";

    private final String TAG = "RewardedAds";
    private boolean haveFBAds;

    OwnActivity activity;
    /**
     * Loaded interstitials by ad unit id. An entry exists from a successful load until the ad is
     * dismissed or fails to show, and loadInterstitialAds skips ids that have one.
     */
    HashMap<String, InterstitialAd> interstitialAds;
    private HashMap<String, Boolean> isLoadedInterstitialAdsFB;
    /**
     * Whether the interstitial for an id is ready: true on load, false once shown or failed to
     * show, and absent until the first load succeeds.
     */
    HashMap<String, Boolean> isLoadedInterstitialAds;

    private AdLoader adLoader;
    private AdView bannerAds;

    private AdsBuilderHelper builderHelper;
    private boolean isInitialized;
    /**
     * Set when the user earns the reward during the current show; read on dismissal to choose
     * between onFinishWatchAds and onFailedToCompleteAds, and false again after either outcome.
     */
    private boolean doGiveReward;
    private String lastActiveId;
    private String lastActiveFBId;

    /*
     ** Constructor
     */
    private AdsManager(OwnActivity activity, AdsBuilderHelper builderHelper, String ownAdsID, boolean haveFBAds)
    {
        this.haveFBAds = haveFBAds;
        this.builderHelper = builderHelper;
        interstitialAds = new HashMap<>();
        isLoadedInterstitialAds = new HashMap<>();
        isLoadedInterstitialAdsFB = new HashMap<>();
        this.activity = activity;
        isInitialized = false;
        try
        {
            isInitialized = true;
        }
        catch(NoClassDefFoundError | Exception error)
        {

        }


    }

    /*
     ** Public Static Method
     */
    public static void Initialize(OwnActivity activity, AdsBuilderHelper builderHelper, String ownAdsID, boolean haveFBAds)
    {
        // Replaces any earlier instance; getInstance returns null until this has run.
        Instance = new AdsManager(activity, builderHelper, ownAdsID, haveFBAds);
    }


    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels =  outMetrics.widthPixels;

        // Converts the width from pixels to density-independent units, truncating. E.g. 1080 px at
        // density 2.625 gives 411, and the SDK sizes the anchored banner for that width in the
        // current orientation.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }


    public static AdsManager getInstance()
    {
        return Instance;
    }



    public int getBannerHeight()
    {
        return  this.bannerHeight;
    }

    public void hideBanner()
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAds != null)
                {
                    // INVISIBLE keeps the banner's place in the layout; before putBannerAds has
                    // created a banner this does nothing.
                    bannerAds.setVisibility(View.INVISIBLE);

                }
            }
        });
    }

    public boolean isInterstitialFBLoaded(String AdsName)
    {
        if(isLoadedInterstitialAdsFB.containsKey(AdsName))
        {
            return isLoadedInterstitialAdsFB.get(AdsName);
        }
        else
        {
            return false;
        }
    }

    public boolean isInterstitialLoaded(String AdsName)
    {
        if(isLoadedInterstitialAds.containsKey(AdsName))
        {
            // The map holds Boolean objects, so the containsKey check is what lets an id that
            // never loaded return false instead of unboxing a null.
            return isLoadedInterstitialAds.get(AdsName);
        }
        else
        {
            return false;
        }
    }
    /**
     * for Rewarded Ads
     * @return
     */
    public boolean isRewardedLoaded()
    {
        return isRewardedLoaded;
    }

    /*
     * Loads a rewarded ad, retrying on failure
     */
    public void loadAd(String idAds)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Recorded before loading so the dismissal and failed-show handlers reload the
                // same unit.
                tempAdsId = idAds;
                AdRequest adRequest;

                if(builderHelper != null)
                {
                    // The builder helper, when given, supplies the request; otherwise a default
                    // request is used.
                    adRequest = builderHelper.buildRequest();
                }
                else
                {
                    adRequest = new AdRequest.Builder().build();
                }

                RewardedAd.load(activity, idAds, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        mRewardedAd = null;
                        // Retries the same unit straight away after each failure, again through
                        // runOnUiThread.
                        loadAd(idAds);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;

                        // setListener dereferences mRewardedAd, so it must run after the field is
                        // set.
                        setListener();
                        isRewardedLoaded = true;
                        setRewardedAdsLoaded(true);
                        Log.d(TAG, "Ad was loaded.");
                    }
                });
            }
        });

    }
    /*
     * AD MOB
     */
    public void loadInterstitialAds(String ownAdsId)
    {
        // Only ads that have finished loading are in interstitialAds, so a second call made while
        // a load for the same id is still pending starts another load.
        if(interstitialAds.containsKey(ownAdsId))
        {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(activity,ownAdsId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd mInterstitialAd) {

                        // Stores the ad and marks it ready; the content callback set below keeps
                        // both maps in step with its show.
                        interstitialAds.put(ownAdsId, mInterstitialAd);

                        isLoadedInterstitialAds.remove(ownAdsId);
                        isLoadedInterstitialAds.put(ownAdsId, true);

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                super.onAdClicked();
                                if(AnalyticsManager.isInitialized())
                                {
                                    AnalyticsManager.getInstance().logAdClickEvent("Interstitial");
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Dropping the entry first lets the following loadInterstitialAds
                                // call pass its duplicate check and load a new ad for the same id;
                                // the ready flag was already set false when the ad was shown.
                                interstitialAds.remove(ownAdsId);
                                loadInterstitialAds(ownAdsId);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // Marks the id not ready and reloads, in the same way as after a
                                // dismissal.
                                interstitialAds.remove(ownAdsId);
                                isLoadedInterstitialAds.put(ownAdsId, false);
                                loadInterstitialAds(ownAdsId);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                if(AnalyticsManager.isInitialized())
                                {
                                    AnalyticsManager.getInstance().logAdImpressionEvent("Interstitial");
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                isLoadedInterstitialAds.remove(ownAdsId);
                                isLoadedInterstitialAds.put(ownAdsId, false);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                    }
                });
            }
        });


    }

    public void nativeAdsClicked()
    {
        // Paired with performTheClick, which resets the flag.
        pleaseClickMe = true;
    }

    public void performTheClick()
    {
        pleaseClickMe = false;
    }



    /*
     * AD MOB
     */
    public void putBannerAds(String bannerIdAds)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each call builds a new AdView and points the field at it. The game
                    // controller receives the view hidden, and it stays hidden until
                    // showBannerOnTop or showBannerOnBot.
                    bannerAds = new AdView(activity);
                    bannerAds.setAdSize(getAdSize());
                    bannerAds.setAdUnitId(bannerIdAds);


                    Bundle extras = new Bundle();
                    // Requests a collapsible banner anchored at its bottom edge, passed to the
                    // AdMob adapter as network extras.
                    extras.putString("collapsible", "bottom");
                    AdRequest adRequest =
                            new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();

                    bannerAds.loadAd(adRequest);

                    // The height comes from the requested ad size, so it is known before the load
                    // finishes.
                    bannerHeight = bannerAds.getAdSize().getHeightInPixels(activity);

                    // converts the banner height from screen pixels to canvas units
                    float bHeight = (float)bannerHeight * 1.0f / (float)activity.getHeightScreen() * (float) OwnGameController.Instance.gethCanvas();

                    // E.g. a 150 px banner on a 1920 px screen with a 1280-unit canvas: 150 / 1920
                    // * 1280 = 100 canvas units, truncated to an int.
                    bannerHeight = (int) bHeight;



                    OwnGameController.Instance.addBanner(bannerAds);

                    bannerAds.setVisibility(View.INVISIBLE);

                } catch (NoClassDefFoundError | Exception ex) {
                }
            }
        });




    }



    public void setListener()
    {
        // Dismissal clears the ad, reloads with tempAdsId and then reports the result.
        // doGiveReward, set by the earned-reward listener in showRewardedAds, decides whether the
        // game is paid or told the ad was not completed.
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "Ad was dismissed.");

                mRewardedAd = null;
                isRewardedLoaded = false;
                setRewardedAdsLoaded(false);
                loadAd(tempAdsId);

                if(doGiveReward)
                {
                    onFinishWatchAds();
                    doGiveReward = false;
                }
                else
                {
                    onFailedToCompleteAds();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "Ad failed to show.");
                // A failed show clears the ad and any pending reward, reloads, and always reports
                // failure to the game.
                mRewardedAd = null;
                setRewardedAdsLoaded(false);
                doGiveReward = false;
                loadAd(tempAdsId);
                onFailedToCompleteAds();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad was shown.");
            }
        });
    }

    /*
     * AD MOB
     */
    public void showBannerOnBot()
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAds != null)
                {
                    // Fresh params carry no margins, so any bottom offset set earlier by
                    // showBannerOnBot(int) is dropped here.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    bannerAds.setLayoutParams(params);
                    bannerAds.setVisibility(View.VISIBLE);
                }



            }
        });
    }

    public void showBannerOnTop()
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAds != null)
                {

                    // Like the bottom variant, new params replace any earlier placement or margin.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    bannerAds.setLayoutParams(params);
                    bannerAds.setVisibility(View.VISIBLE);


                }



            }
        });
    }

    public void showRewardedAds(String name)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no ad ready the request is only logged, and the game gets no callback in
                // that case.
                if (mRewardedAd != null)
                {
                    mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            Log.d(TAG, "The user earned the reward.");


                            // Only records the reward; it is paid through onFinishWatchAds when
                            // the ad is dismissed.
                            isRewardedLoaded = false;
                            doGiveReward = true;
                            setRewardedAdsLoaded(false);


                        }
                    });


                }
                else
                {
                    Log.d(TAG, "The rewarded ad wasn't ready yet.");
                }
            }
        });
    }

    /**
     * Shows the first loaded interstitial ad
     */
    public void tryShowAds()
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // HashMap iteration order is unspecified, so the interstitial shown is not
                    // picked by load order; at most one ad is shown per call.
                    for(Map.Entry<String, InterstitialAd> entry : interstitialAds.entrySet())
                    {
                        if(entry.getValue() == null)
                        {
                            continue;
                        }

                        entry.getValue().show(activity);
                        break;
                    }
                }
                catch(NoClassDefFoundError | Exception error)
                {

                }

            }
        });


    }

    /**
     * Shows the banner at the bottom, lifted so it ends at the given canvas y
     * @param bottom
     */
    public void showBannerOnBot(final int bottom)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAds != null)
                {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                    // The two negations cancel, leaving (canvasHeight - bottom) converted to
                    // screen pixels. E.g. canvas 1280, bottom 1180, screen 1920: 100 * 1920 / 1280
                    // = 150 px of bottom margin.
                    float heightPer =  (float)( (OwnGameController.Instance.gethCanvas() - bottom) * -1 ) *
                            (float)activity.getHeightScreen() / (float)OwnGameController.Instance.gethCanvas() * -1.0f;
                    
                    params.setMargins(0,0,0, (int) heightPer);

                    bannerAds.setLayoutParams(params);
                    bannerAds.setVisibility(View.VISIBLE);
                }



            }
        });
    }

    public void tryShowAds(String idAds)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // Shows only the ad stored for that id; nothing happens if it has not loaded
                    // yet or was already dismissed.
                    if(interstitialAds.containsKey(idAds) && interstitialAds.get(idAds) != null)
                    {
                        interstitialAds.get(idAds).show(activity);
                    }
                }
                catch(NoClassDefFoundError | Exception error)
                {

                }

            }
        });
    }


    public void addFBRewardedVideoAd(String placementId)
    {

    }

    public void setRewardedAdsLoaded(boolean doWork)
    {
        // Only sets the flag; the rewarded callbacks call it alongside, or instead of, assigning
        // isRewardedLoaded directly.
        isRewardedLoaded = doWork;
    }

    public void loadAdFB(String ownAdsId)
    {

    }

    public void loadInterstitialAdsFB(String ownAdsId)
    {

    }

    public void setFBRewardedAdsLoaded(boolean doWork)
    {
        isFBRewardedLoaded = doWork;
    }

    public void showRewardedAdsFB(String idAds)
    {

    }

    public void tryShowAdsFB(String idAds)
    {

    }

    /*
     * The game gives the reward of the ad it offered, or drops it
     */
    public void onFinishWatchAds()
    {
        ((MainGame) OwnGameController.Instance).onFinishWatchAds();
    }

    /**
     * The controller instance must be a MainGame, because both this method and onFinishWatchAds
     * cast it before forwarding the outcome.
     */
    public void onFailedToCompleteAds()
    {
        ((MainGame) OwnGameController.Instance).onFailedToCompleteAds();
    }
}
