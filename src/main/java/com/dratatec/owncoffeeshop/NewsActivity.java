package com.dratatec.owncoffeeshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

@Keep
public class NewsActivity extends Activity {
    private WebView view;

    /**
     * Back goes to the previous page while there is one; otherwise the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (this.view.canGoBack()) {
            this.view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fixed to portrait only before Android O; later versions take the orientation the
        // manifest and system give.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final String mainURL = this.getIntent().getStringExtra("url");
        System.out.println("PRINT MAINURL " + mainURL);


        // The WebView is built on the main activity's context when that activity exists, and on
        // this one otherwise.
        this.view = new WebView(MainActivity.mainActivity != null ? MainActivity.mainActivity : this);
        this.view.setWebViewClient(new WebViewClient());

        // JavaScript is on and the cache is off, so every visit fetches the page again.
        this.view.getSettings().setJavaScriptEnabled(true);
        this.view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // SHOW NEWS
        this.view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Writes the session's cookies to storage after each page.
                CookieSyncManager.getInstance().sync();

                // Once the start page has loaded, the history is cleared, so Back from it closes
                // the activity instead of returning to earlier pages.
                if (url.contains(mainURL)) {
                    Log.d("WebView finished", url);
                    view.clearHistory();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.d("WebView started", url);
                CookieSyncManager.getInstance().sync();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                System.out.println("PRINT ERR " + errorCode + " - " + description + " dan " + failingUrl);
                // A URL with an "intent" scheme that fails to load brings back the start page.
                if (failingUrl.startsWith("intent")) {
                    System.out.println("PRINT ERR -> LOAD MAINURL");
                    view.loadUrl(mainURL);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("WebView override", url);
                // On the Facebook plugin close page or OAuth channel page, the view steps back one
                // page. The method then goes on, and the URL is not overridden by this check.
                if (url.contains("facebook.com/plugins/close_popup.php?") || url.contains("facebook.com/v2.12/dialog/oauth?channel=")) {
                    if (view.canGoBack()) {
                        view.goBack();
                    }
                }
                if (!url.startsWith("http") || !url.startsWith("https")) {
                    // SHARE URL
                    if (url.equals("intent://shareNews")) {
                        // The address to share is the current history entry, the page that holds
                        // the share link. If there is none, it stays empty and nothing is shared.
                        String urlShare = "";
                        WebBackForwardList mWebBackForwardList = view.copyBackForwardList();
                        if (mWebBackForwardList.getCurrentIndex() >= 0) {
                            urlShare = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();
                        }
                        // Steps back one page in the history before any share is sent.
                        view.goBack();
                        if (!urlShare.isEmpty()) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            // The "&bs=1" parameter is removed from the address before it is
                            // shared.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, urlShare.replace("&bs=1", ""));
                            sendIntent.setType("text/plain");
                            startActivity(sendIntent);
                            return true;
                        }

                    }
                }
                // Returning false lets the WebView load the URL as usual.
                return false;
            }

            // Same rules as the string overload above; newer WebViews call this version with a
            // WebResourceRequest.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (url.contains("facebook.com/plugins/close_popup.php?") || url.contains("facebook.com/v2.12/dialog/oauth?channel=")) {
                        if (view.canGoBack()) {
                            view.goBack();
                        }
                    }
                    if (!url.startsWith("http") || !url.startsWith("https")) {
                        // SHARE URL
                        if (url.equals("intent://shareNews")) {
                            String urlShare = "";
                            WebBackForwardList mWebBackForwardList = view.copyBackForwardList();
                            if (mWebBackForwardList.getCurrentIndex() >= 0) {
                                urlShare = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();
                            }
                            view.goBack();
                            if (!urlShare.isEmpty()) {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, urlShare.replace("&bs=1", ""));
                                sendIntent.setType("text/plain");
                                startActivity(sendIntent);
                                return true;
                            }

                        }
                    }
                    return false;
                } else {
                    // Below Lollipop, the request is handed to the default behaviour.
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
        });
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies can only be set per WebView from Lollipop on.
            cookieManager.setAcceptThirdPartyCookies(this.view, true);
        }
        this.view.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The alert is shown as a native dialog. The result is cancelled at once, so the
                // page's script continues without waiting for OK; returning true stops the WebView
                // from showing its own dialog.
                new AlertDialog.Builder(NewsActivity.this)
                        .setMessage(message)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                result.cancel();
                return true;
            }
        });

        // The layout params read below exist only after setContentView has attached the view.
        this.view.loadUrl(mainURL);
        this.setContentView(this.view);

        // 90% of the screen size
        if (MainActivity.mainActivity != null) {
            // 90% of MainActivity's screen size when that activity exists, otherwise 90% of the
            // display metrics.
            this.view.getLayoutParams().width = MainActivity.mainActivity.getWidthScreen() * 90 / 100;
            this.view.getLayoutParams().height = MainActivity.mainActivity.getHeightScreen() * 90 / 100;
        } else {
            this.view.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels * 90 / 100;
            this.view.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels * 90 / 100;
        }

        Log.i("WebViewActivity", "UA: " + this.view.getSettings().getUserAgentString());
    }
}
