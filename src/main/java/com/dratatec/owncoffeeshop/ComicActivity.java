package com.dratatec.owncoffeeshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

@Keep
public class ComicActivity extends Activity {
    private WebView view;

    /**
     * Only when the WebView has no earlier page does Back reach the default handling and finish
     * the activity.
     */
    public void onBackPressed() {
        if(this.view.canGoBack()) {
        this.view.goBack();
        } else {
            super.onBackPressed();
            return;
        }

    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A window feature has to be requested before `setContentView`, which runs later in this
        // method.
        this.requestWindowFeature(1);
        if(android.os.Build.VERSION.SDK_INT < 26)
            this.setRequestedOrientation(1);

        String mainURL = getIntent().getStringExtra("url");
        System.out.println("PRINT MAINURL " + mainURL);
        // The WebView is built on the main activity's context when that activity exists, and on
        // this one otherwise.
        this.view = new WebView(MainActivity.mainActivity != null ? MainActivity.mainActivity : this);
        this.view.setWebViewClient(new WebViewClient());
        this.view.getSettings().setJavaScriptEnabled(true);
        this.view.getSettings().setCacheMode(2);
        WebViewClient webViewClient = new WebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                CookieSyncManager.getInstance().sync();
                // Clearing history here makes the main page the oldest entry, so `onBackPressed`
                // then leaves the activity instead of returning to pages before it.
                if(url.contains(mainURL)) {
                    Log.d("WebView finished", url);
                    webView.clearHistory();
                }
            }

            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                Log.d("WebView started", url);
                CookieSyncManager.getInstance().sync();
                String cookie = CookieManager.getInstance().getCookie(url);
                // Only whether a cookie exists is printed, never its value.
                System.out.println("PRINT COOKIES " + (cookie != null ? "<redacted>" : null));
            }

            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                System.out.println("PRINT ERR " + errorCode + " - " + description + " dan " + failingUrl);
                // A failed load of an intent-scheme URL is replaced by the main page, so the view
                // does not stay on an error page.
                if(failingUrl.startsWith("intent")) {
                    System.out.println("PRINT ERR -> LOAD MAINURL");
                    webView.loadUrl(mainURL);
                }

            }

            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.d("WebView override", url);
                // After stepping back the method goes on to return false, so the WebView still
                // loads this URL.
                if(url.contains("facebook.com/plugins/close_popup.php?") || url.contains("facebook.com/v2.12/dialog/oauth?channel=")) {
                    if(webView.canGoBack())
                        webView.goBack();
                }

                if((!url.startsWith("http") || !url.startsWith("https")) && url.equals("intent://shareNews")) {
                    // The current URL is read before `goBack` so the shared link is the page the
                    // user was on.
                    WebBackForwardList history = webView.copyBackForwardList();
                    String currentUrl = "";
                    if(history.getCurrentIndex() >= 0)
                        currentUrl = history.getItemAtIndex(history.getCurrentIndex()).getUrl();

                    webView.goBack();
                    if(!currentUrl.isEmpty()) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        // For example, "…?id=7&bs=1" is shared as "…?id=7".
                        shareIntent.putExtra("android.intent.extra.TEXT", currentUrl.replace("&bs=1", ""));
                        shareIntent.setType("text/plain");
                        ComicActivity.this.startActivity(shareIntent);
                        // Returning true stops the WebView from loading the intent URL. With no
                        // history entry it returns false, and any resulting load error goes to
                        // `onReceivedError`.
                        return true;
                    }
                }

                return false;
            }

            // The request-based variant repeats the same rules from API 21 on and defers to the
            // default behaviour below that.
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                if(android.os.Build.VERSION.SDK_INT >= 21) {
                    String requestUrl = request.getUrl().toString();
                    if(requestUrl.contains("facebook.com/plugins/close_popup.php?") || requestUrl.contains("facebook.com/v2.12/dialog/oauth?channel=")) {
                        if(webView.canGoBack())
                            webView.goBack();
                    }

                    if((!requestUrl.startsWith("http") || !requestUrl.startsWith("https")) && requestUrl.equals("intent://shareNews")) {
                        WebBackForwardList history = webView.copyBackForwardList();
                        String currentUrl = "";
                        if(history.getCurrentIndex() >= 0)
                            currentUrl = history.getItemAtIndex(history.getCurrentIndex()).getUrl();

                        webView.goBack();
                        if(!currentUrl.isEmpty()) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction("android.intent.action.SEND");
                            shareIntent.putExtra("android.intent.extra.TEXT", currentUrl.replace("&bs=1", ""));
                            shareIntent.setType("text/plain");
                            ComicActivity.this.startActivity(shareIntent);
                            return true;
                        }
                    }

                    return false;
                } else {
                    return super.shouldOverrideUrlLoading(webView, request);
                }
            }
        };
        this.view.setWebViewClient(webViewClient);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies can only be enabled from API 21, so older devices accept first-party
        // cookies only.
        if(android.os.Build.VERSION.SDK_INT >= 21)
            cookieManager.setAcceptThirdPartyCookies(this.view, true);

        WebChromeClient webChromeClient = new WebChromeClient() {
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                (new AlertDialog.Builder(ComicActivity.this)).setMessage(message).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                // Cancelling at once lets the page's script continue without waiting for the
                // dialog's OK button.
                result.cancel();
                return true;
            }
        };
        this.view.setWebChromeClient(webChromeClient);
        this.view.loadUrl(mainURL);
        // The layout parameters exist only after the view is attached, so the sizing below must
        // follow `setContentView`.
        this.setContentView(this.view);
        if (MainActivity.mainActivity != null) {
            // The multiplication comes before the division so precision is not lost: a 1080-pixel
            // width gives 1080 * 90 / 100 = 972.
            this.view.getLayoutParams().width = MainActivity.mainActivity.getWidthScreen() * 90 / 100;
            this.view.getLayoutParams().height = MainActivity.mainActivity.getHeightScreen() * 90 / 100;
        } else {
            this.view.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels * 90 / 100;
            this.view.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels * 90 / 100;
        }
        Log.i("WebViewActivity", "UA: " + this.view.getSettings().getUserAgentString());
    }
}
