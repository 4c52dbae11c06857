/*
 * Binds the gps_source_select_dialog layout, whose root is a single RecyclerView and which has no
 * children to look up. bind only rejects null and casts the view, so getRoot and rvSources return
 * the same RecyclerView.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class GpsSourceSelectDialogBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvSources;

  private GpsSourceSelectDialogBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvSources) {
    this.rootView = rootView;
    this.rvSources = rvSources;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSourceSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSourceSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gps_source_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSourceSelectDialogBinding bind(@NonNull View rootView) {
    // Although the parameter is annotated non-null, a null argument still reaches this check,
    // which throws NullPointerException with message "rootView" before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id is needed because the list is the root. A root of any other type throws
    // ClassCastException here.
    RecyclerView rvSources = (RecyclerView) rootView;

    return new GpsSourceSelectDialogBinding((RecyclerView) rootView, rvSources);
  }
}
