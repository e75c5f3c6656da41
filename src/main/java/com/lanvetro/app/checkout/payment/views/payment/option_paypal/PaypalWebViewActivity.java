/*
 * Hosts the PayPal approval page in a web view and reports the outcome to the launching activity
 * as an activity result. launchForResult packs the start URL plus the success and cancel return
 * URLs, order number and instrument id into intent extras; the WebViewClient then checks each
 * navigation and finishes with RESULT_OK when the page heads to the success URL, or
 * RESULT_CANCELED on the cancel URL or a back press.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_paypal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvetro.app.Analytics;
import com.lanvetro.app.ScreenValue;
import com.lanvetro.app.webView.view.WebViewActivity;

public class PaypalWebViewActivity extends WebViewActivity {

    public static final String TAG = PaypalWebViewActivity.class.getSimpleName();

    public static void launchForResult(Activity activity, String title, String url, String successUrl, String cancelUrl, String orderNo, String instrumentId, int requestCode) {
        Intent intent = new Intent(activity, PaypalWebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        intent.putExtra("PaypalWebViewActivity_url_success", successUrl);
        intent.putExtra("PaypalWebViewActivity_url_cancel", cancelUrl);
        intent.putExtra("PaypalWebViewActivity_order_no", orderNo);
        intent.putExtra("PaypalWebViewActivity_instrument_id", instrumentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isToolbarVisible() {
        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, getIntent());
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen is reported to Analytics before super.onCreate sets up the page.
        Analytics.Companion.setScreen(ScreenValue.CHECKOUT_PAYPAL);
        super.onCreate(savedInstanceState);
    }

    @Override
    public WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String successUrl = getIntent().getStringExtra("PaypalWebViewActivity_url_success");
                String cancelUrl = getIntent().getStringExtra("PaypalWebViewActivity_url_cancel");
                // The result reuses the launch intent, so the caller also gets back every extra it
                // passed in.
                Intent data = getIntent();
                Uri urlUri = Uri.parse(url);
                // Keeps only scheme, authority and path, so a return URL carrying query parameters
                // such as PayerID and token still equals the plain successUrl or cancelUrl.
                String cleanUrl = String.format("%s://%s%s", urlUri.getScheme(), urlUri.getAuthority(), urlUri.getPath());
                if (cleanUrl.equals(successUrl)) {
                    // Each query value is null when that parameter is absent from the URL.
                    data.putExtra("PaypalWebViewActivity_payer_id", urlUri.getQueryParameter("PayerID"));
                    data.putExtra("PaypalWebViewActivity_token", urlUri.getQueryParameter("token"));
                    data.putExtra("PaypalWebViewActivity_payment_id", urlUri.getQueryParameter("paymentId"));
                    data.putExtra("PaypalWebViewActivity_order_no", getIntent().getStringExtra("PaypalWebViewActivity_order_no"));
                    data.putExtra("PaypalWebViewActivity_instrument_id", getIntent().getStringExtra("PaypalWebViewActivity_instrument_id"));
                    setResult(RESULT_OK, data);
                    finish();
                    // Returning true stops the web view from loading the return URL while the
                    // activity finishes.
                    return true;
                } else if (cleanUrl.equals(cancelUrl)) {
                    setResult(RESULT_CANCELED, getIntent());
                    finish();
                    return true;
                } else {
                    // Any other URL loads normally inside the web view.
                    return false;
                }
            }
        };
    }
}
