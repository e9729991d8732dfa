/*
 * Connects WebView browser callbacks to the screen and the custom web view. Progress values go to
 * CustomWebView.setLoadProgress. JavaScript alerts become a one-button dialog, and closing it in
 * either way answers the page. Geolocation requests are answered without asking the user. The
 * activity is kept for building dialogs, and the web view is kept for progress.
 */
package com.selnovia.wanyemarket.widget.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient for CustomWebView: feeds the page's load progress to the web view's bar, shows
 * the page's alerts as a plain message dialog over the screen and lets pages use geolocation when
 * the screen has enabled it.
 */
public class CustomWebChromeClient extends WebChromeClient {
    private Activity activity;
    private CustomWebView webView;

    /**
     * activity is the screen showing the page (the screens pass themselves, a Base).
     */
    public CustomWebChromeClient(Activity activity, CustomWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A value of 100 hides the bar, and lower values show it.
        webView.setLoadProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // A dialog cannot be shown on a finishing activity. Returning false lets WebView handle
        // the alert its own default way.
        if (activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The page's script waits until the alert is answered, so both the button
                        // and cancel must reply.
                        result.confirm();
                    }
                })
                // Back closes the dialog without the button; the page must still be released.
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                })
                .show();
        // true tells WebView that this code handles the alert and will answer the result.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Only takes effect where the screen turned geolocation on in the settings.
        callback.invoke(origin, true, false);
    }
}
