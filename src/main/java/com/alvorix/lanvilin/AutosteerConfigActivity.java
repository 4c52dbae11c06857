package com.alvorix.lanvilin;

import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.alvorix.lanvilin.databinding.ActivityAutosteerConfigBinding;

/**
 * The autosteer's own settings page in a WebView, for when no installed app can open it. The
 * page is the autosteer host, taken as it is when it is already an http URL.
 */
public class AutosteerConfigActivity extends AppCompatActivity {

    private ActivityAutosteerConfigBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAutosteerConfigBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.webview.getSettings().setJavaScriptEnabled(true);
        // Links of the settings page open inside this WebView.
        binding.webview.setWebViewClient(new WebViewClient());
        String host = lanviLinSettings.getAutosteerHost();
        String url = URLUtil.isHttpUrl(host) ? host : "http://" + host + getString(R.string.autosteer_locale_host);
        binding.webview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and only leaves the activity when there is none.
        if (binding.webview.canGoBack()) {
            binding.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
