/*
 * Lets JavaScript in a WebView page leave for the add-point screen, using the WebView and Context
 * given at construction.
 */
package com.zenvetec.realkalyan;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JavaScriptInterface {

    Context context;
    private WebView webView;

    public JavaScriptInterface(WebView webView, Context c) {
        this.webView = webView;
        this.context = c;
    }

    /** Called from the web page to return to the add-point screen */
    @JavascriptInterface
    public void closeWebView() {
        // Bridge methods run on a background thread, so navigation is posted to the WebView's
        // thread. CLEAR_TOP returns to an existing add-point instance and finishes the screens
        // above it.
        webView.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, ZENVETECAddPoint.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }


}
