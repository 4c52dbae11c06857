/*
 * Binds a layout that consists of a single Toolbar and has no child fields, so bind only checks
 * and casts the root.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class ToolbarTransparentBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  private ToolbarTransparentBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTransparentBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only null guard; it reports the null
    // argument directly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be a Toolbar; any other type throws ClassCastException.
    return new ToolbarTransparentBinding((Toolbar) rootView);
  }
}
