/*
 * Shows a data-privacy consent screen that a caller starts for a result, and that reports back one
 * of three caller-chosen result codes: agree, disagree or cancel. onCreate reads those codes from
 * the intent, then builds a toolbar, a WebView holding a localized policy page, and a consent
 * layout. The checkbox text and the agree button share state through the checkbox view's Boolean
 * tag. Tapping the underlined link hides the consent layout and shows the WebView, and the back
 * key reverses that. Agreeing either opens an optional follow-up activity, whose result is
 * forwarded, or returns the agree code directly.
 */
package com.example.commondataprivacy.dataPrivacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.commondataprivacy.R;

import java.io.IOException;
import java.util.Locale;

public class DataPrivacyActivity extends AppCompatActivity {

    private TextView mAgreeTv,tvTwo;
    private LinearLayout mDataPrivacyLy;
    private WebView mWebView;
    /**
     * Optional activity launched on agreement, read from the "nextActivity" extra; neither static
     * starter below sets it, so it stays null when they are used.
     */
    private Class nextActivityClass;
    private int agreeResponseCode;
    private int disagreeResponseCode;
    private int cancelCode;
    /**
     * When true, a disagree tap returns immediately instead of asking for confirmation through the
     * warning dialog.
     */
    private boolean showDialog =false;
    /**
     * Created lazily on the first disagree tap and reused afterwards; dismissed and cleared in
     * onDestroy.
     */
    private AlertDialog alertDialog;

    /**
     * Launches the screen with request code code; the three result codes travel as extras and are
     * read back in initBundle, where a missing show_dialog extra becomes false.
     */
    public static void startActivityForResult(Activity activity,int code,int agrreCode,int disagreeCode,int cancelCode){
        Intent intent=new Intent(activity,DataPrivacyActivity.class);
        intent.putExtra("agreeCode",agrreCode);
        intent.putExtra("disagreeCode",disagreeCode);
        intent.putExtra("cancelCode",cancelCode);
        activity.startActivityForResult(intent,code);
    }
    public static void startActivityForResult(Activity activity,int code,int agrreCode,int disagreeCode,int cancelCode,boolean showDialog){
        Intent intent=new Intent(activity,DataPrivacyActivity.class);
        intent.putExtra("agreeCode",agrreCode);
        intent.putExtra("disagreeCode",disagreeCode);
        intent.putExtra("cancelCode",cancelCode);
        intent.putExtra("show_dialog",showDialog);
        activity.startActivityForResult(intent,code);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBundle runs first so the codes are in place; the last step assigns mDataPrivacyLy
        // and mAgreeTv, which the click and back handlers rely on.
        setContentView(R.layout.activity_data_privacy);
        initBundle();
        initTitle();
        initwebView();
        initDataPrivacyString();
    }

    private void initDataPrivacyString() {
        mDataPrivacyLy = (LinearLayout)findViewById(R.id.data_privacy_ly);
        mAgreeTv = (TextView)findViewById(R.id.agree_tv);
        tvTwo=(TextView)findViewById(R.id.data_privacy_two_tv);
        // Starts unchecked, so the tag is false and agreeClick does nothing until the checkbox is
        // tapped.
        initTwoTv(R.drawable.check_box_uncheck);
        initThreeTv();
    }
    private void initTwoTv(int resId){
        // The five-character prefix exists only to be covered by the spans below, which target
        // indices 0 to 5; changing its length without changing those indices breaks the checkbox
        // area.
        String twoStr = "hello"+getResources().getString(R.string.id_data_privacy2);

        SpannableString spannableStr = new SpannableString(twoStr);

        // 使用ImageSpan替换掉前5个字符，显示为复选框图片
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, dp2Px(20), dp2Px(20));
        spannableStr.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), 0,
                5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Same range as the image, so tapping the checkbox picture toggles it; LinkMovementMethod
        // is needed for the tap to reach the span.
        spannableStr.setSpan(new MyClickableSpan(),0,5,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvTwo.setMovementMethod(LinkMovementMethod.getInstance());
        tvTwo.setText(spannableStr);
        // The tag records the checked state for MyClickableSpan and agreeClick; every rebuild of
        // the text resets it from resId.
        if(resId==R.drawable.check_box){
            tvTwo.setTag(true);
        }else {
            tvTwo.setTag(false);
        }
    }
    /**
     * Rounds to the nearest pixel: at density 2.625, 20 dp gives 52.5, plus 0.5 is 53.0, cast to
     * 53.
     */
    public int dp2Px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    private void initThreeTv() {
        TextView tvThree = (TextView)findViewById(R.id.data_privacy_three_tv);
        String strThree = getResources().getString(R.string.id_data_privacy3);
        SpannableString spanThree = new SpannableString(strThree);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spanThree.setSpan(underlineSpan,0,strThree.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Covers the whole text; the empty updateDrawState skips the default link styling, so only
        // the UnderlineSpan styles it. A click swaps the consent layout for the policy page.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mWebView.getVisibility() == View.GONE) {
                    mWebView.setVisibility(View.VISIBLE);
                    mDataPrivacyLy.setVisibility(View.GONE);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        spanThree.setSpan(clickableSpan,0,strThree.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvThree.setMovementMethod(LinkMovementMethod.getInstance());
        tvThree.setText(spanThree);

    }

    /**
     * Missing extras fall back to -1 for agree, which equals Activity.RESULT_OK, and to 0,
     * RESULT_CANCELED, for disagree and cancel.
     */
    private void initBundle() {
        Intent intent=getIntent();
        nextActivityClass= (Class) intent.getSerializableExtra("nextActivity");
        agreeResponseCode=intent.getIntExtra("agreeCode",-1);
        disagreeResponseCode=intent.getIntExtra("disagreeCode",0);
        cancelCode=intent.getIntExtra("cancelCode",0);
        showDialog=intent.getBooleanExtra("show_dialog",false);
    }

    private void initTitle() {
        Toolbar toolbar=(Toolbar)findViewById(R.id.data_privacy_toolbar);
        // An empty title keeps the toolbar from showing the default activity label.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    private void initwebView() {
        mWebView=(WebView)findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);

        // Fallback page, used when no matching localized asset is found or when listing the assets
        // fails.
        String DefaultLanguage = "file:///android_asset/privacy_policy/en.html";
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        String index = null;
        // Spanish outside Spain and the other listed regions uses the Mexican page: es with AR
        // builds es-rMX.html, while es with ES builds es-rES.html.
        if (isLatinSpanish(country) && language.equals("es")) {
            index = String.format("file:///android_asset/privacy_policy/%s-r%s.html", language, "MX");
        } else {
            index = String.format("file:///android_asset/privacy_policy/%s-r%s.html", language, country);
        }

        // Language-only candidate, such as fr.html, used when no region-specific file matches.
        String indexLanguage = String.format("file:///android_asset/privacy_policy/%s.html", language);

        try {
            AssetManager assets = getAssets();
            String[] privacyFiles = assets.list("privacy_policy");
            // An exact region match wins and stops the scan; a language-only match is remembered,
            // but the loop continues in case the region file appears later in the list.
            for (String file : privacyFiles) {
                String path = "file:///android_asset/privacy_policy/" + file;
                if (path.equals(index)) {
                    DefaultLanguage = index;
                    break;
                }
                if (path.contains(indexLanguage)) {
                    DefaultLanguage = indexLanguage;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mWebView.loadUrl(DefaultLanguage);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs containing mailto go to a mail app via ACTION_SENDTO; if none is installed,
                // the exception is caught and nothing opens. Returning true for every URL keeps
                // other navigation inside this WebView.
                if (url.contains("mailto")) {
                    Intent actionview = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        startActivity(actionview);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else{
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * True for any non-empty country except ES, IC, EA, PH and GQ; an empty country counts as
     * false.
     */
    private static boolean isLatinSpanish(String country) {
        return !TextUtils.isEmpty(country) && !"ES".equals(country) && !"IC".equals(country)
                && !"EA".equals(country) && !"PH".equals(country) && !"GQ".equals(country);
    }

    //不同意点击事件
    public void disAgreeClick(View view) {
        // With showDialog set, disagreeing finishes at once with the disagree code; otherwise the
        // confirmation dialog decides.
        if(showDialog){
            setResult(disagreeResponseCode);
            finish();
        }else {
            diaplayWarnDialog();
        }
    }

    private void diaplayWarnDialog() {
        // The dialog's own buttons handle both outcomes: negative just closes it, and positive
        // returns the disagree code and finishes.
        if (null == alertDialog) {
            View dialogRootView = LayoutInflater.from(DataPrivacyActivity.this).inflate(R.layout
                    .dialog_data_privacy, null);
            TextView messageTv=(TextView)dialogRootView.findViewById(R.id.message);
            Button negativeButton=(Button)dialogRootView.findViewById(R.id.negativeButton);
            Button positiveButton=(Button) dialogRootView.findViewById(R.id.positiveButton);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(disagreeResponseCode);
                    finish();
                }
            });
            AlertDialog.Builder builder;
            // Before Lollipop the builder uses the default theme; newer versions use the AppCompat
            // alert theme.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                builder = new AlertDialog.Builder(DataPrivacyActivity.this);
            }else {
                builder = new AlertDialog.Builder(DataPrivacyActivity.this,R.style.Theme_AppCompat_Light_Dialog_Alert);
            }
            builder.setView(dialogRootView);
            alertDialog = builder.create();
        }
        alertDialog.show();
    }

    //同意点击事件
    public void agreeClick(View view) {
        // Ignored while unchecked; the tag is always a Boolean because initTwoTv sets it on every
        // build.
        if((boolean)(tvTwo.getTag())) {
            if (null != nextActivityClass) {
                Intent intent = new Intent(this, nextActivityClass);
                // Request code 1 is matched in onActivityResult, which passes the follow-up's
                // result code on to this screen's caller.
                startActivityForResult(intent, 1);
            } else {
                setResult(agreeResponseCode);
                finish();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Detaches the WebView from its parent before tearing it down, then stops loading,
            // clears it and destroys it.
            ViewParent parent = mWebView.getParent();
            if(parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // Dismissing here keeps a dialog that is still showing from outliving the activity window.
        if(alertDialog!=null){
            alertDialog.dismiss();
            alertDialog=null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1){
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the policy page is shown, back first walks the WebView history, then returns to
        // the consent layout; only from the consent layout does it report cancelCode and close.
        if (mDataPrivacyLy.getVisibility() == View.GONE && mWebView.getVisibility() == View.VISIBLE) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mDataPrivacyLy.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }
        } else {
            setResult(cancelCode);
            super.onBackPressed();
        }
    }
    /**
     * Checkbox toggle: flips the tag by rebuilding the text with the other drawable, and sets the
     * agree button's background and clickability to match the new state.
     */
    class MyClickableSpan extends ClickableSpan{
        public MyClickableSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Without this, the base ClickableSpan would underline the checkbox image area.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if((boolean)(tvTwo.getTag())){
                initTwoTv(R.drawable.check_box_uncheck);
                mAgreeTv.setBackground(ContextCompat.getDrawable(DataPrivacyActivity.this, R.drawable.grey_grey_re));
                mAgreeTv.setClickable(false);
            }else {
                initTwoTv(R.drawable.check_box);
                mAgreeTv.setBackground(ContextCompat.getDrawable(DataPrivacyActivity
                        .this, R.drawable.blue_blue_re));
                mAgreeTv.setClickable(true);
            }

        }
    }
}
