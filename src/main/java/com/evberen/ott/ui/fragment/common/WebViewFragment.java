/*
 * A frameless dialog fragment loads the URL passed under Constants.KEY_URL into a WebView with
 * JavaScript enabled and sizes its window to fixed popup dimensions. onCreate reads the URL before
 * onCreateView uses it to start the load. A nested WebViewClient shows the progress bar when a
 * page starts, hides it when a page finishes, and calls the activity's onBackPressed when loading
 * fails. Because shouldOverrideUrlLoading returns false, links followed inside the page keep
 * loading in the same WebView.
 */
package com.evberen.ott.ui.fragment.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.R;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.loader.LoadingScaly;

public class WebViewFragment extends DialogFragment {
    private WebView mWebView;
    private FragmentActivity mActivity;
    private String url;
    private LoadingScaly mProgressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey(Constants.KEY_URL)) {
            url = bundle.getString(Constants.KEY_URL);
        }
        // No frame and the Holo light theme, so only the inflated layout shows.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public void onResume() {
        super.onResume();

        int width = getResources().getDimensionPixelSize(R.dimen.fl_popup_width);
        int height = getResources().getDimensionPixelSize(R.dimen.fl_popup_height);
        // The window is sized in onResume because the dialog exists by then; width and height are
        // pixel sizes from dimension resources.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate your dialog layout here. 
        View view = inflater.inflate(R.layout.fl_fragment_web_view,
                container, false);

        // With no URL a toast is shown and back is pressed, but the view is still inflated and
        // returned with nothing loaded.
        if (url == null) {
            Toast.makeText(mActivity, "No Url to load", Toast.LENGTH_LONG).show();
            mActivity.onBackPressed();
        }

        mProgressBar = view.findViewById(R.id.progressBar);
        // Visible from the start so the spinner shows before the first onPageStarted callback
        // arrives.
        mProgressBar.setVisibility(View.VISIBLE);

        mWebView = view.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewFragment.CustomWebViewClient(mActivity));
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings();
        // A transparent background lets the dialog behind show through until the page draws.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        if (url != null) {
            mWebView.loadUrl(url);
        }

        return view;
    }

    private class CustomWebViewClient extends WebViewClient {

        private Context mContext;

        CustomWebViewClient(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgressBar();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView mWebView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(mWebView, errorCode, description, failingUrl);
            // A load error leaves through the activity's back handling instead of leaving an error
            // page on screen.
            mActivity.onBackPressed();
        }

        @Override
        public void onPageFinished(WebView mWebView, String url) {
            super.onPageFinished(mWebView, url);
            hideProgressBar();
        }

        private void showProgressBar() {

            // Page callbacks can arrive after the fragment is detached; isAdded stops the progress
            // bar from being touched then.
            if (!isAdded()) {
                return;
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        private void hideProgressBar() {

            if (!isAdded()) {
                return;
            } else {
                mProgressBar.setVisibility(View.GONE);
            }

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigated URL itself.
            return false;
        }


    }

}
