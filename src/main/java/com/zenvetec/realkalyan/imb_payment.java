package com.zenvetec.realkalyan;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.realkalyan.api.RetrofitClient;

/**
 * Payment page for a deposit, opened by ZENVETECAddPoint with "amount" and "username". The page
 * is the server's "payment" page in a WebView; its close button calls the JavaScriptInterface,
 * which returns to ZENVETECAddPoint.
 */
public class imb_payment extends AppCompatActivity {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imb_payment);

        String amount = getIntent().getStringExtra("amount");
        String username = getIntent().getStringExtra("username");

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView rather than handing
        // links to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page reaches this object as window.Android, which only works because JavaScript was
        // enabled above.
        webView.addJavascriptInterface(new JavaScriptInterface(webView, imb_payment.this), "Android");

        // Both values are URL-encoded, so a username with spaces or "&" cannot split the query
        // into extra parameters.
        String url = RetrofitClient.server() + "payment?amount=" + Uri.encode(amount)
                + "&username=" + Uri.encode(username);
        webView.loadUrl(url);
    }
}
