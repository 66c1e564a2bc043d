/*
 * Loads one native ad at a time and passes its headline, body, call to action and icon to
 * MainGame, which shows them in the flyer's pop-up. Initialize creates the singleton and gives it
 * the NativeAdView from the layout. loadNativeAds builds an AdLoader on the UI thread. Each loaded
 * ad replaces and destroys the previous one, fills the view and is copied into a bitmap icon.
 * Clicks add the view to the game's wrapper. Closing removes it, and MainGame's hideBrosur is
 * queued on the game thread. Removing the ad from the layout always asks for a new ad with the
 * stored id.
 */
package com.dratatec.owncoffeeshop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.OwnGameController;
import com.dratatec.ownengine.sdk.ads.AdsBuilderHelper;

@Keep
public class NativeAdsManager {
    /**
     * Only Initialize sets this, so it stays null before then; MainGame checks for null before
     * each use.
     */
    private static NativeAdsManager Instance;

    private OwnActivity activity;

    /**
     * Becomes true only if MobileAds.initialize returned without throwing.
     */
    private boolean isInitialized;
    /**
     * Reset to false each time a new ad is loaded.
     */
    private boolean isBeenShown = false;
    /**
     * When true, the loader's onAdClosed leaves the view in place. setCloseManual and willClose
     * set it; hideUnifiedNativeAdView and removeAdsFromLayout reset it to false.
     */
    private boolean closeManual = false;
    private boolean tryPerformClick = false;

    /**
     * Set to true by nativeAdsClicked and back to false at the start of performTheClick.
     */
    public boolean pleaseClickMe = false;
    private AdsBuilderHelper builderHelper;

    // Main native ads
    private NativeAd nativeAd = null;
    /**
     * Kept so that removeAdsFromLayout and an ad without an icon can request again from the same
     * ad unit.
     */
    private String nativeAdsId;
    /**
     * Filled by populateUnifiedNativeAdView, and added to or removed from OwnGameController's
     * wrapper on the UI thread.
     */
    private NativeAdView unifiedNativeAdView;
    /**
     * Icon of the latest ad, drawn into a bitmap; nativeAdsLoaded passes it to MainGame as the
     * logo.
     */
    private Bitmap iconBitmap;

    // Native ad Impl
    private AdLoader adLoader;

    /**
     * NoClassDefFoundError is caught along with exceptions, so if the ads library is missing,
     * isInitialized stays false and the game does not crash.
     */
    private NativeAdsManager(OwnActivity ownActivity, AdsBuilderHelper adsBuilderHelper, String appID) {
        this.builderHelper = adsBuilderHelper;
        this.activity = ownActivity;

        isInitialized = false;

        try {
            MobileAds.initialize(ownActivity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            isInitialized = true;
        } catch (NoClassDefFoundError | Exception e) {
        }
    }

    /**
     * Each call replaces the previous instance. adView must be a NativeAdView, or the cast in
     * setUnifiedNativeAdView throws ClassCastException.
     */
    public static void Initialize(OwnActivity ownActivity, AdsBuilderHelper adsBuilderHelper, String appID, View adView) {
        Instance = new NativeAdsManager(ownActivity, adsBuilderHelper, appID);
        Instance.setUnifiedNativeAdView(adView);
    }

    public static NativeAdsManager getInstance() {
        return Instance;
    }


    /**
     * Runs its view work on the UI thread, because views may only be changed there.
     */
    private void performTheClick() {
        Log.d("FLOWNATIVEADS", "PERFORMTHECLICK");

        pleaseClickMe = false;

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is removed first because addView throws IllegalStateException for a
                // child that already has a parent, so repeated clicks would fail without this.
                OwnGameController.Instance.getWrapper().removeView(unifiedNativeAdView);

                OwnGameController.Instance.getWrapper().addView(unifiedNativeAdView);
                // Wrap-content size, centred by a RelativeLayout rule, so the ad sits in the
                // middle of the wrapper.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);

                unifiedNativeAdView.setLayoutParams(lp);

                nativeAdViewShow(true);
                Log.d("FLOWNATIVEADS", "VIEW POSITION");
            }
        });
    }

    /**
     * Binds each asset view by its id in the ad layout and fills it from the ad; an optional asset
     * that is null is hidden.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd) {
        // Set the media view.
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        // The media view is always bound, because every native ad has media content.
        unifiedNativeAdView.setMediaView(mediaView);

        // Set other ad assets.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

        // The headline and media content are guaranteed to be in every NativeAd.
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space in the layout, so the other assets do not shift.
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            // Unlike the other assets, a missing icon uses GONE, which frees its space.
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Also resets closeManual, and through nativeAdViewShow(false) queues MainGame.hideBrosur.
     */
    public void hideUnifiedNativeAdView() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OwnGameController.Instance.getWrapper().removeView(unifiedNativeAdView);

                willClose(false);
                nativeAdViewShow(false);
            }
        });
    }

    public boolean isHaveNativeAd() {
        return nativeAd != null;
    }

    /**
     * The AdLoader is built and the ad requested on the UI thread. The callbacks below also run
     * there.
     */
    public void loadNativeAds(final String nativeAdsId) {
        this.nativeAdsId = nativeAdsId;

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adLoader = new AdLoader.Builder(activity, nativeAdsId).forNativeAd(
                            new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                                    Log.d("FLOWNATIVEADS", "AdLoaded");

                                    // The previous ad is destroyed before it is replaced, which
                                    // releases its resources.
                                    if (nativeAd != null)
                                        nativeAd.destroy();

                                    nativeAd = unifiedNativeAd;

                                    populateUnifiedNativeAdView(nativeAd);

                                    isBeenShown = false;

                                    // convert native ad icon to pixel data
                                    Bitmap loadedIconBitmap = null;
                                    NativeAd.Image icon = unifiedNativeAd.getIcon();
                                    if (icon != null) {
                                        Drawable iconDrawable = unifiedNativeAd.getIcon().getDrawable();
                                        if (iconDrawable != null) {
                                            // The bitmap takes the drawable's intrinsic size, and
                                            // setBounds makes draw fill the whole bitmap.
                                            loadedIconBitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                            iconDrawable.setBounds(0, 0, loadedIconBitmap.getWidth(), loadedIconBitmap.getHeight());

                                            final Canvas iconCanvas = new Canvas(loadedIconBitmap);

                                            // Every pixel is first set to 0x00FFFFFF (alpha 0), so
                                            // areas the icon does not paint stay transparent.
                                            for (int i = 0; i < loadedIconBitmap.getWidth(); i++) {
                                                for (int j = 0; j < loadedIconBitmap.getHeight(); j++) {
                                                    loadedIconBitmap.setPixel(i, j, 0x00FFFFFF);
                                                }
                                            }

                                            iconDrawable.draw(iconCanvas);
                                        }
                                    }

                                    // Only an ad with an icon reaches MainGame. An ad without one
                                    // triggers another request with the same id.
                                    if (loadedIconBitmap != null) {
                                        sendNativeAdsData(loadedIconBitmap);

                                        Log.d("FLOWNATIVEADS", "LOADED ADS");

                                        nativeAdsLoaded();
                                    }
                                    else {
                                        loadNativeAds(nativeAdsId);
                                    }
                                }
                            }).withAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            // A close counts as automatic unless closeManual was set. Then the
                            // view is dropped and a new ad is requested.
                            if (!closeManual) {
                                removeAdsFromLayout();
                            }
                        }

                        // Only calls super, so a failed load is not retried here.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }
                    }).withNativeAdOptions(new NativeAdOptions.Builder()
                            .build()).build();

                    adLoader.loadAd(new AdRequest.Builder().build());
                } catch (NoClassDefFoundError error) {
                }
            }
        });
    }

    /**
     * A flyer ad was clicked: the ad view is put on screen over the game.
     */
    public void nativeAdsClicked() {
        Log.d("FLOWNATIVEADS", "NATIVEADSCLICKED");

        pleaseClickMe = true;

        performTheClick();
    }

    /**
     * Every path ends in loadNativeAds, including a thrown exception; only a NoClassDefFoundError
     * leaves things as they are.
     */
    public void removeAdsFromLayout() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    willClose(false);

                    if (unifiedNativeAdView != null) {
                        OwnGameController.Instance.getWrapper().removeView(unifiedNativeAdView);
                        nativeAdViewShow(false);

                        // The shown ad is destroyed and the field cleared, so isHaveNativeAd is
                        // false until the next ad loads.
                        if (nativeAd != null)
                            nativeAd.destroy();
                        nativeAd = null;
                        loadNativeAds(nativeAdsId);
                    } else {
                        loadNativeAds(nativeAdsId);
                    }
                } catch (Exception e) {
                    loadNativeAds(nativeAdsId);
                } catch (NoClassDefFoundError e) {
                }
            }
        });
    }

    public void setCloseManual(boolean _closeManual) {
        closeManual = _closeManual;
    }

    /**
     * The cast requires a NativeAdView.
     */
    public void setUnifiedNativeAdView(View unifiedNativeAdView) {
        this.unifiedNativeAdView = (NativeAdView) unifiedNativeAdView;
    }

    /**
     * MainGame passes this view to OwnNativeAdsUI.setAction for the flyer's button.
     */
    public View getCallToActionView() {
        return unifiedNativeAdView.getCallToActionView();
    }

    // The game keeps the ad for the flyer's pop-up
    public void nativeAdsLoaded() {
        ((MainGame) OwnGameController.Instance).setNativeAd(nativeAd.getHeadline(), nativeAd.getBody(),
                nativeAd.getCallToAction(), iconBitmap, new Bitmap[0]);
    }

    public void sendNativeAdsData(Bitmap data) {
        iconBitmap = data;
    }

    /**
     * Only false has an effect. hideBrosur runs through runOnGameThread because this is called on
     * the UI thread and MainGame's state belongs to the GL thread.
     */
    public void nativeAdViewShow(boolean show) {
        if (!show) {
            final MainGame game = (MainGame) OwnGameController.Instance;
            game.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    game.hideBrosur();
                }
            });
        }
    }

    /**
     * Writes the same flag as setCloseManual.
     */
    public void willClose(boolean willclose) {
        closeManual = willclose;
    }
}
