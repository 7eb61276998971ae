package com.meldaro.ourapps;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.meldaro.library.common.markets.Market;
import com.meldaro.library.common.utils.WebUtils;

/**
 * Shows the maker's page of apps for the market given in the "key_market" extra.
 */
public class OurAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        Market market = (Market) getIntent().getSerializableExtra("key_market");
        webView.loadUrl(WebUtils.getOurAppsLink(this, market, getPackageName()));
    }
}
