/*
 * Binds the inc_base_sidebar layout, whose only exposed view is its FrameLayout root, offered both
 * through getRoot and as taskDrawer. With no children to look up, bind just checks for null and
 * casts.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class IncBaseSidebarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout taskDrawer;

  private IncBaseSidebarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout taskDrawer) {
    this.rootView = rootView;
    this.taskDrawer = taskDrawer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncBaseSidebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncBaseSidebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inc_base_sidebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncBaseSidebarBinding bind(@NonNull View rootView) {
    // An explicit null check replaces the child lookups the other bindings do, so a null root
    // fails with a NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // taskDrawer is the root itself, and a root of another type throws ClassCastException.
    FrameLayout taskDrawer = (FrameLayout) rootView;

    return new IncBaseSidebarBinding((FrameLayout) rootView, taskDrawer);
  }
}
