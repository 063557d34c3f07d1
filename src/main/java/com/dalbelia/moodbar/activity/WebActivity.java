package com.dalbelia.moodbar.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.chat.xb2023.R;

/**
 * Shows a page that ships with the app: extra "webname" = "privacy" (privacy policy) or
 * "userregister" (user agreement), both under assets/web/.
 */
public class WebActivity extends SwipeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setSwipeAnyWhere(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        boolean agreement = "userregister".equals(getIntent().getStringExtra("webname"));
        setTitle(agreement ? R.string.user_registeration_agreement : R.string.privacy_policy);
        String page = agreement ? "user_agreement.html" : "privacy.html";
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/web/" + page);
    }
}
