/*
 * Pairs the TabLayout and ViewPager of the field_info_fragment layout, under a FrameLayout root,
 * in one object. inflate creates the layout, optionally attaches it, and calls bind. bind finds
 * both views by id and fails with a NullPointerException that names the first one absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvorix.lanvilin.R;

public final class FieldInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout tlFieldInfo;

  @NonNull
  public final ViewPager vpFieldInfo;

  /**
   * Private, so instances come only from bind, which guarantees both views were found.
   */
  private FieldInfoFragmentBinding(@NonNull FrameLayout rootView, @NonNull TabLayout tlFieldInfo,
      @NonNull ViewPager vpFieldInfo) {
    this.rootView = rootView;
    this.tlFieldInfo = tlFieldInfo;
    this.vpFieldInfo = vpFieldInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.field_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldInfoFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // tl_field_info is checked before vp_field_info, so if both are missing, only the tab
      // layout's id is reported.
      id = R.id.tl_field_info;
      TabLayout tlFieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (tlFieldInfo == null) {
        break missingId;
      }

      id = R.id.vp_field_info;
      ViewPager vpFieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (vpFieldInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new FieldInfoFragmentBinding((FrameLayout) rootView, tlFieldInfo, vpFieldInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
