/*
 * Wraps a layout whose root view is itself a WebView, so binding needs no child lookups: inflate
 * builds the layout, and bind only null-checks and casts the root. The same WebView object is held
 * twice, once as the ViewBinding root and once as the public webview field.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

/**
 * This class provides a direct way of binding to the layout.
 */
public final class ActivityAutosteerConfigBinding implements ViewBinding {
    private final @NonNull WebView rootView;

    public final @NonNull WebView webview;

    private ActivityAutosteerConfigBinding(@NonNull WebView rootView, @NonNull WebView webview) {
        this.rootView = rootView;
        this.webview = webview;
    }

    @Override
    public @NonNull WebView getRoot() {
        return rootView;
    }

    public static @NonNull ActivityAutosteerConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull ActivityAutosteerConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so that it can supply layout parameters
        // without attaching the view. Attaching happens separately below, and a null parent with
        // attachToParent true fails with NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_autosteer_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ActivityAutosteerConfigBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        WebView webview = (WebView) rootView;

        return new ActivityAutosteerConfigBinding((WebView) rootView, webview);
    }
}
