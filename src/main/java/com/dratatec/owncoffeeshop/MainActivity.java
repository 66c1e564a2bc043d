package com.dratatec.owncoffeeshop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.googlesdk.OwnAnalytics;
import com.dratatec.ownconnectsdk.SDKMethods;
import com.dratatec.ownengine.Helper;
import com.dratatec.ownengine.sdk.ads.AdsBuilderHelper;
import com.dratatec.ownengine.sdk.ads.AdsManager;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.google.android.gms.ads.AdRequest;
import com.vungle.mediation.VungleAdapter;

import java.security.MessageDigest;

/**
 * The game's activity: sets up the services, creates the {@link MainGame} (which builds the game
 * on the GL thread in {@link #onFinishInitialize()}), and hands it the back key, the pause and
 * the results Android delivers here. Deep links: {@code ...fg.php?u=<user code>} (a friendly-gift
 * link) and an instant-app URL containing "instant" whose extra "saveData" carries a save.
 */
public class MainActivity extends OwnActivity {

    public MainGame mainGame = null;

    /** The running game activity; GameUtil and the web activities use it. */
    public static MainActivity mainActivity;

    private boolean diPause;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (GPlayService.getInstance() != null)
            GPlayService.getInstance().handleOnActivityResult(requestCode, resultCode, data);
        if (IAPManager.getInstance() != null)
            IAPManager.getInstance().onResultIAP(requestCode, resultCode, data);
        if (requestCode == 5000 && mainGame != null)
            mainGame.onMiniGameResult(resultCode);
    }

    /** Back closes the game's top-most layer (OwnActivity's own onBackPressed would finish first). */
    @Override
    public void onBackPressed() {
        if (mainGame != null)
            mainGame.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One game at a time: a second copy (a relaunch through another task) closes itself.
        if (mainActivity != null && mainActivity != this && !mainActivity.isFinishing()) {
            finish();
            return;
        }
        mainActivity = this;

        // No FirebaseApp.initializeApp here: the Firebase services the game uses (Remote Config,
        // Analytics) are stand-ins in this build, and firebase-common reads its options through
        // play-services-basement's R, which a build without Gradle does not link.
        Connect.setContext(this);
        SDKMethods.Initialize(this);
        RemoteConfigManager.initialize();

        //ADMOB===================================================
        AdsBuilderHelper adRequest = new AdsBuilderHelper() {
            @Override
            public AdRequest buildRequest() {
                Bundle bundle = new Bundle();

                return new AdRequest.Builder()
                        .addNetworkExtrasBundle(VungleAdapter.class, bundle)
                        .build();
            }
        };
        AdsManager.Initialize(this, adRequest, "YOUR_ADMOB_APP_ID", true);
        NativeAdsManager.Initialize(this, adRequest, "YOUR_ADMOB_APP_ID",
                getLayoutInflater().inflate(R.layout.unified_native_ad_view, null));

        IAPManager.Initialize(this);
        OwnAnalytics.initializeInstance(this);
        AnalyticsManager.Initialize(this);
        GPlayService.Initialize(this);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.dratatec.owncoffeeshop",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                byte[] messageDigest = md.digest();
                StringBuilder hexString = new StringBuilder();

                for (int i = 0; i < messageDigest.length; i++) {
                    if(i != 0) hexString.append(":");
                    String h = Integer.toHexString(0xFF & messageDigest[i]);
                    if (h.length() == 1) hexString.append("0"); hexString.append(h);
                }


                GPlayService.getInstance().setSignatures(hexString.toString().toUpperCase(), "9D:35:EC:77:4A:47:63:10:8A:10:20:7E:1F:F8:96:3F:65:82:1F:74");
            }
        } catch (Exception ignored) {
        }

        mainGame = new MainGame(this, 768, 768 * getHeightScreen() / getWidthScreen());

        JavaHelper.Initialize(this);
        Helper.Initialize(this);

        if (RemoteConfigManager.getInstance().isFinishFetch() && !RemoteConfigManager.getInstance().isFetchDelegateCalled()) {
            RemoteConfigManager.getInstance().tryDelegateFetchFinish();
        }

        //set to not have sleep when in this sceen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handleLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleLink(intent);
    }

    private void handleLink(Intent intent) {
        String url = intent.getDataString();
        if (url == null || url.isEmpty())
            return;
        if (url.contains("instant")) {
            String saveData = intent.getStringExtra("saveData");
            if (saveData != null)
                mainGame.setInstantData(saveData);
        }
        if (url.contains("fg.php")) {
            String u = Uri.parse(url).getQueryParameter("u");
            if (u != null && !u.isEmpty())
                mainGame.setGetGift(u);
        }
    }

    /** GL thread, once the surface exists: the game builds itself. */
    @Override
    public void onFinishInitialize() {
        mainGame.onSurfaceReady();
    }

    /** OwnActivity passes the pause to the game, which pauses the GL view and saves. */
    @Override
    protected void onPause() {
        diPause = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        diPause = false;
        super.onResume();
    }

    /** True between onPause and onResume; the save skips the cloud then. */
    public boolean getDiPause() {
        return diPause;
    }

    @Override
    protected void onDestroy() {
        if (mainActivity == this)
            mainActivity = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 2100 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GameUtil.getInstance().resumeShare();
            } else {
                //do something like pop up info
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mainGame.showPopUpPermissionGagal();
                } else {
                    mainGame.showPopUpSettings();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setImmersive();
        }
    }
}
