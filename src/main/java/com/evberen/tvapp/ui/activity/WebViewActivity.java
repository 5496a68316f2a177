/*
 * Displays a single web page whose address arrives as the KEY_URL intent extra, and closes at once
 * with a toast if none is given. JavaScript is enabled, and page alerts are shown as native
 * dialogs. An inner WebViewClient shows a "Please wait.." dialog while a page loads and hides it
 * when the page finishes or fails. A load error leaves the screen through onBackPressed, which
 * finishes the activity.
 */
package com.evberen.tvapp.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.evberen.androidtv.R;
import com.evberen.tvapp.util.Constants;

public class WebViewActivity extends Activity {

    @SuppressWarnings("unused")
    private static final String TAG = WebViewActivity.class.getName();

    private WebView mWebView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.us_activity_web_view);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey(Constants.KEY_URL))
            url = bundle.getString(Constants.KEY_URL);

        // A missing extra and a KEY_URL stored as null both end up here; the return stops onCreate
        // before the WebView is set up.
        if (this.url == null) {
            Toast.makeText(this, "No Url to load", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new CustomWebViewClient(this));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle("Alert !")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();

                return true;
            }
        });
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        if (url != null) {
            mWebView.loadUrl(url);
        }
    }



    /**
     * Inner class so it can reach the outer activity's lifecycle state and its onBackPressed.
     */
    private class CustomWebViewClient extends WebViewClient {

        /**
         * Created on the first page start and then kept; later starts neither create nor reshow it
         * while this field is non-null.
         */
        ProgressDialog mProgressDialog;
        private Context mContext;

        public CustomWebViewClient(Context context) {
            mContext = context;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            showProgressBar();
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hideProgressBar();
            // Any load error closes the screen instead of showing the WebView's own error content.
            onBackPressed();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigated link itself, inside this
            // screen.
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            hideProgressBar();
        }

        private void showProgressBar() {
            // The dialog is neither shown nor dismissed while the activity is finishing or
            // destroyed, so no dialog window is tied to a closing activity.
            if (WebViewActivity.this == null || WebViewActivity.this.isFinishing() || WebViewActivity.this.isDestroyed())
                return;

            if (mProgressDialog == null) {
                // The last two arguments make the dialog indeterminate and cancelable by the user.
                mProgressDialog = ProgressDialog.show(mContext, "", "Please wait..", true, true);
                mProgressDialog.show();
            }
        }

        private void hideProgressBar() {
            if (WebViewActivity.this == null || WebViewActivity.this.isFinishing() || WebViewActivity.this.isDestroyed())
                return;

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home button also closes the page.
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity; the page's own history is never walked back.
        this.finish();
        super.onBackPressed();
    }
}
