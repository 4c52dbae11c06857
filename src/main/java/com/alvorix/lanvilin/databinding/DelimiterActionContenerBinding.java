/*
 * Binds a layout that has only a LinearLayout root and exposes no child views, so the binding is
 * just a typed handle on that root. The inflate methods end in bind, which checks only for a null
 * root before casting it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class DelimiterActionContenerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DelimiterActionContenerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelimiterActionContenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelimiterActionContenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null, because the root is added by hand
    // below.
    View root = inflater.inflate(R.layout.delimiter_action_contener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelimiterActionContenerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DelimiterActionContenerBinding((LinearLayout) rootView);
  }
}
