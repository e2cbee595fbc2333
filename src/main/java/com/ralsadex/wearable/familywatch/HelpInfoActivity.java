/*
 * Shows a help page in a WebView, using the URL passed as the "help_url" extra, and offers to
 * print the current page. The page client opens mail links in a mail app, dials phone links and
 * loads every other link in the same view. It also shows a wait dialog while each page loads and
 * records load errors in two flags. onKeyDown reads those flags to pick what the back key does. A
 * download is handed to an external viewer, and the screen then finishes once it stops.
 */
package com.ralsadex.wearable.familywatch;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;

public class HelpInfoActivity extends CallBusActivity {

    @BindView(R.id.web_about)
    WebView aboutWeb;
    /**
     * Set once a download has been handed to an external viewer, so that onStop closes this
     * screen.
     */
    private boolean isGoToManual;
    private DialogHelper mRefreshDialog;
    /**
     * Set when a page other than the starting URL fails to load, so back reloads the starting
     * page.
     */
    private boolean goFirst;
    /**
     * Set when the starting URL itself fails to load, so back falls through to the default
     * handling.
     */
    private boolean goFinish;


    @Override
    protected int getLayout() {
        return R.layout.activity_help_info;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected String[] registerCallbus() {
        // This screen subscribes to no bus events, which is why updateEvent is empty.
        return new String[0];
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        isLoginPage = true;
        ButterKnife.bind(this);
        WebSettings ws = aboutWeb.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDisplayZoomControls(false);
        ws.setTextSize(WebSettings.TextSize.NORMAL);

        String url = getIntent().getStringExtra("help_url");
        // The emptiness check runs first, so contains is never called on a missing extra; any
        // other URL keeps the default title.
        if (!TextUtil.isEmpty(url) && url.contains("phone")) {
            setTitleText(R.string.contact_us);
        }

        aboutWeb.setDownloadListener(new myWebViewDownloadListener());
        aboutWeb.loadUrl(url);
        aboutWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never navigates on its own. Non-mail,
                // non-phone links reach the page only through view.loadUrl below.
                if (url.contains("mailto")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    // The dialer may fail to start; the exception is only logged, and the page
                    // stays where it was.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showDialog();
                // Both error flags are cleared at each page start, so they only describe the
                // latest load.
                goFirst = false;
                goFinish = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Compares against the original extra rather than the view's URL, so a redirect
                // target that fails counts as a later page.
                if (getIntent().getStringExtra("help_url").equals(failingUrl)) {
                    goFinish = true;
                } else {
                    goFirst = true;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is only taken over while the WebView has history and the starting page has not
        // failed. With no error it closes the screen rather than stepping back; after a later page
        // failed, it reloads the starting URL.
        if ((keyCode == KeyEvent.KEYCODE_BACK) & aboutWeb.canGoBack()) {
            if (!goFinish) {
                if (goFirst) {
                    aboutWeb.loadUrl(getIntent().getStringExtra("help_url"));
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void updateEvent(String eventCode, BaseResponse response, Object... objects) {

    }

    @Override
    protected void updateView() {
        setTitleRightBtnClickable(true);
        setTitleRightText(R.string.download);
    }

    @Override
    public void onClickRightButton(View view) {
        super.onClickRightButton(view);
        printPDF();
    }


    private void showDialog() {
        if (mRefreshDialog == null) {
            // Created once on first use and then reused for every later page load.
            mRefreshDialog = new DialogHelper(this, 5)
                    .setContentText(getString(R.string.please_wait));
            mRefreshDialog.getProgressHelper()
                    .setBarColor(getResources().getColor(com.ralsadex.wearable.view.R.color.colorAccent));
        }

        // Showing a dialog on a finishing activity is skipped.
        if (!this.isFinishing()) {
            mRefreshDialog.show();
        }
    }

    private void dismissDialog() {
        if (null != mRefreshDialog && mRefreshDialog.isShowing() && !this.isFinishing()) {
            mRefreshDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After a download hand-off, leaving the screen closes it, so the user does not return to
        // the help page.
        if (isGoToManual) {
            finish();
        }
    }

    /**
     * Hands downloads to an external viewer.
     */
    private class myWebViewDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // A null URL is ignored; otherwise the URL is opened with ACTION_VIEW and the screen
            // is marked to close on stop.
            if (url != null) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                isGoToManual = true;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void printPDF() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PrintManager mPrintManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            // The adapter prints whatever page the WebView currently shows, with default print
            // attributes.
            PrintDocumentAdapter printAdapter = aboutWeb.createPrintDocumentAdapter();
            mPrintManager.print(getString(R.string.app_name) + " Document", printAdapter, new PrintAttributes.Builder().build());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != aboutWeb) {
            // The WebView is detached from its parent before its loading is stopped and it is
            // destroyed.
            ViewParent parent = aboutWeb.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(aboutWeb);
            }
            aboutWeb.stopLoading();
            aboutWeb.getSettings().setJavaScriptEnabled(false);
            aboutWeb.clearHistory();
            aboutWeb.clearView();
            aboutWeb.removeAllViews();
            aboutWeb.destroy();
        }
        dismissDialog();
    }
}
