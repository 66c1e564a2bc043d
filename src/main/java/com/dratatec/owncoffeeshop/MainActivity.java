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

import androidx.annotation.Keep;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.firebase.FirebaseApp;
import com.dratatec.ownengine.Helper;
import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.sdk.ads.AdsBuilderHelper;
import com.dratatec.ownengine.sdk.ads.AdsManager;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.dratatec.ownengine.sdk.iap.IAPManager;
import com.dratatec.ownengine.sdk.playservice.PlayServiceManager;
import com.vungle.mediation.VungleAdapter;

import java.security.MessageDigest;

@Keep
public class MainActivity extends OwnActivity {

    static {
        System.loadLibrary("ownengine");
        System.loadLibrary("ownlibxml");
        System.loadLibrary("native-lib");
    }


    //Main Game Components
    public MainGame mainGame = null;

    public native void onNativeBackPressed();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PlayServiceManager.getInstance().handleOnActivityResult(requestCode, resultCode, data);
        if(requestCode == 5000){
            JavaHelper.getInstance().getGameResult(resultCode);
        }
    }

    //Main Game Components
    @Override
    public void onBackPressed() {
        onNativeBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static MainActivity mainActivity;

    private String url;
    private String saveData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(mainActivity == null){
            FirebaseApp.initializeApp(this);
            mainActivity = this;
            Connect.setContext(this); // set context ke activity baru
            RemoteConfigManager.initialize();

            //ADMOB===================================================
            AdsManager.Initialize(this, new AdsBuilderHelper() {
                @Override
                public AdRequest buildRequest() {
                    Bundle bundle = new Bundle();

                    return new AdRequest.Builder()
                            .addNetworkExtrasBundle(VungleAdapter.class, bundle)
                            .build();
                }
            }, "YOUR_ADMOB_APP_ID", true);

            NativeAdsManager.Initialize(this, new AdsBuilderHelper() {
                @Override
                public AdRequest buildRequest() {
                    Bundle bundle = new Bundle();

                    return new AdRequest.Builder()
                            .addNetworkExtrasBundle(VungleAdapter.class, bundle)
                            .build();
                }
            }, "YOUR_ADMOB_APP_ID", getLayoutInflater().inflate(R.layout.unified_native_ad_view, null));


            IAPManager.Initialzie(
                    this,
                    "com.dratatec.owncoffeeshop",
                    new String[]{"(Own Coffee Shop)"},
                    "YOUR_IAP_SECRET"
            );

            AnalyticsManager.Initialize(this);


            PlayServiceManager.Initialize(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .requestScopes(Drive.SCOPE_APPFOLDER)
                    .build());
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


                    PlayServiceManager.getInstance().setSignatures(hexString.toString().toUpperCase(), "9D:35:EC:77:4A:47:63:10:8A:10:20:7E:1F:F8:96:3F:65:82:1F:74");
                }
            } catch (Exception ignored) {
            }

            mainGame = new MainGame(this, 768, 768 * getHeightScreen() / getWidthScreen());
            setContentView(mainGame.getWrapper());

            JavaHelper.Initialize(this);

            if(RemoteConfigManager.getInstance().isFinishFetch() && !RemoteConfigManager.getInstance().isFetchDelegateCalled()){
                RemoteConfigManager.getInstance().tryDelegateFetchFinish();
            }

            //set to not have sleep when in this sceen
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            url = getIntent().getDataString();
            if(url != null) {
                if (url.contains("instant")) {
                    saveData = getIntent().getStringExtra("saveData");
                }
            }

            if(url != null) {
                if (url.compareTo("") != 0 && url.contains("fg.php")) {
                    Uri uri = Uri.parse(url);
                    String u = uri.getQueryParameter("u");
                    JavaHelper.getInstance().setGetGift(u);
                }
            }
        }else{
            mainActivity = null;
            MainActivity.this.finish();
        }
    }

    @Override
    protected void onPause() {
        onNativePause();
        super.onPause();
    }
    public native void onNativePause();
    @Override
    protected void onResume() {
        onNativeResume();
        super.onResume();
    }
    public native void onNativeResume();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 2100){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Helper.getInstance().resumeShare();
            } else {
                //do something like pop up info
                if(ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    mainGame.showPopUpPermissionGagal();
                }else{
                    mainGame.showPopUpSettings();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            setImmersive();
        }
    }
}
