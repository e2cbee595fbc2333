/*
 * Shows an OAuth 2.0 authorization page in a WebView on a titled screen. actionStart opens the
 * screen, and onTitleCreate sets the title, enables JavaScript, registers a JavaScript bridge
 * named "ciot" and loads the authorization URL. The bridge's callbacks only write their arguments
 * to the log. Link and redirect navigations stay inside the WebView, and Back moves through the
 * WebView's history before it leaves the screen.
 */
package com.ralsadex.wearable.allinone.third.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.view.title.TitleActivity;

public class VodafoneLogin extends TitleActivity {

    private WebView webView;

    /**
     * Authorization request that asks for an authorization code (response_type=code) with the
     * openid, phone and offline_access scopes, to be returned to the given redirect_uri.
     */
    private String oauth_url = "https://apisit.developer.vodafone.com/oauth2/authorize?redirect_uri=https%3A%2F%2Fwww.example.com&client_id=YOUR_CLIENT_ID&scope=openid+phone+offline_access&response_type=code&state=1234&login_hint=OPCO%3ADE&acr_values=urn%3Avodafone%3Aloa%3Abronze&nonce=12345678";

    private String token_url = "https://apisit.developer.vodafone.com/oauth2/token";

    /**
     * A null activity makes this a silent no-op, so callers need not check it first.
     */
    public static void actionStart(Activity mActivity) {
        if (mActivity == null) {
            return;
        }
        Intent intent = new Intent(mActivity, VodafoneLogin.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onTitleCreate() {
        setTitleText("Vodafone Login");
        setTitleBackgroundColor(R.color.vodafone_red);
        webView = findViewById(R.id.vodafone_login);
        WebSettings settings = webView.getSettings();
        // Page scripts, and so the "ciot" bridge, only run with JavaScript enabled.
        settings.setJavaScriptEnabled(true);

        // Page scripts reach this object as window.ciot, and only its methods annotated with
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new CIOTJSInterface(), "ciot");
        webView.loadUrl(oauth_url);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport together with overview mode zooms out so a page laid out for a wider
        // screen fits the view's width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link clicks and redirects in this
                // WebView instead of handing them to an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages in the WebView first and only closes the screen once there is
        // no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_vodafone_login;
    }

    /**
     * The WebView calls these methods on its own background thread, not the UI thread, so any UI
     * work added here must be posted to the main thread.
     */
    public class CIOTJSInterface {
        @JavascriptInterface
        public void onProgress(String origin, String target, String additionalInformation) {
            LogHelper.e("===","======onProgress=====origin=="+origin
                            +"==target=="+target+"====additionalInformation==="+additionalInformation);
        }
        @android.webkit.JavascriptInterface
        public void onError(String origin, int error, String additionalInformation){
            LogHelper.e("===","======onProgress=====origin=="+origin
                    +"==error=="+error+"====additionalInformation==="+additionalInformation);
        }
    }
}
