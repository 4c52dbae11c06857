/*
 * Shows in-app help in a WebView. When a network is available and a current user exists, it loads
 * a translated help URL. When there is no network, it looks for a locale-specific local index.html
 * for that user and serves it through a FileProvider content URI, or shows an error dialog that
 * closes the screen. A nested WebViewClient shows and hides the first options-menu item as a
 * loading indicator. The back key steps through web history before leaving.
 */
package com.lanvilin.gps_guidance.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.helper.NetworkHelper;

import java.io.File;

public class InAppHelpActivity extends BaseSidebarActivity {

    private WebView wvHelp;
    private MenuItem loadIndicator;
    private static final String SYSTEM_TEMP_FILE = FileHelper.HELP_DIR + File.separator + "eFP" + File.separator + "index.html";

    @Override
    protected void initControls(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.in_app_help, null);
        setContentView(view);
        setTitle(R.string.help);
        wvHelp = findViewById(R.id.wv_help);
        wvHelp.setWebViewClient(new WebViewHandler(this));
        wvHelp.getSettings().setJavaScriptEnabled(true);
        UserEntity crUser = UserDBHelper.getCurrentUser(getContentResolver());
        if (NetworkHelper.isNetworkConnected(this)) {
            // When online but with no current user, nothing is loaded and no dialog is shown.
            if (crUser != null) {
                wvHelp.loadUrl(translate(R.string.lanvilin_in_app_help_url));
            }
        } else {
            // Without a current user there is no locale to pick the offline help from
            File file = crUser == null ? null : new File(FileHelper.HELP_DIR + File.separator + crUser.getLocaleLang()
                    + File.separator + "eFP" + File.separator + "index.html");
            if (file != null && file.exists()) {
                // The authority built here, the package name plus ".provider", has to match a
                // FileProvider declared by the app, or getUriForFile throws.
                String localUrl = FileProvider.getUriForFile(this,
                                getApplicationContext().getPackageName() + ".provider",
                                file
                ).toString();
                wvHelp.loadUrl(localUrl);
            } else {
                new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog_GreenTitle)
                        .setTitle(translate(R.string.common_error))
                        .setMessage(translate(R.string.help_exception))
                        .setNegativeButton(translate(R.string.common_ok), (dialog, which) -> finish())
                        .show();
            }
        }
        hideFloatingActions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        // The first menu item serves as the loading indicator and stays hidden until a page starts
        // loading.
        loadIndicator = menu.getItem(0);
        loadIndicator.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    class WebViewHandler extends WebViewClient {
        private Context context;

        public WebViewHandler(Context context) {
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A page can start loading before the menu exists, so the indicator may still be null
            // here.
            if (loadIndicator != null) {
                loadIndicator.setVisible(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadIndicator != null) {
                loadIndicator.setVisible(false);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("WebHelp", "Triggered url: !!!!!" + url);
            // Returning false lets the WebView load the link itself, and the call only logs it.
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the WebView has history. Otherwise the default back
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvHelp.canGoBack()) {
            wvHelp.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
