/*
 * Binds R.layout.fragment_select_other_device, rooted in a ConstraintLayout, to a divider view, a
 * ProviderWidget, a RecyclerView and two TextViews. inflate hands the inflated root to bind, which
 * looks up all five IDs in a fixed order. The first one bind cannot find ends binding with a
 * NullPointerException naming that resource, so a returned binding has every field set.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget;
import com.alvorix.lanvilin.R;

public final class FragmentSelectOtherDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View providerDivider;

  @NonNull
  public final ProviderWidget providerStatus;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final TextView tvNovatel;

  @NonNull
  public final TextView tvOther;

  private FragmentSelectOtherDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View providerDivider, @NonNull ProviderWidget providerStatus,
      @NonNull RecyclerView rvDeviceList, @NonNull TextView tvNovatel, @NonNull TextView tvOther) {
    this.rootView = rootView;
    this.providerDivider = providerDivider;
    this.providerStatus = providerStatus;
    this.rvDeviceList = rvDeviceList;
    this.tvNovatel = tvNovatel;
    this.tvOther = tvOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returned as ConstraintLayout, the type bind casts the root to.
    return rootView;
  }

  @NonNull
  public static FragmentSelectOtherDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectOtherDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches, and parent only provides layout params. addView runs below
    // only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_select_other_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectOtherDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so a break carries the failing ID. For example, if the
    // first four views are found but tv_other is missing, the message names tv_other.
    missingId: {
      id = R.id.provider_divider;
      View providerDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDivider == null) {
        break missingId;
      }

      id = R.id.provider_status;
      ProviderWidget providerStatus = ViewBindings.findChildViewById(rootView, id);
      if (providerStatus == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_novatel;
      TextView tvNovatel = ViewBindings.findChildViewById(rootView, id);
      if (tvNovatel == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after all
      // five lookups have succeeded.
      return new FragmentSelectOtherDeviceBinding((ConstraintLayout) rootView, providerDivider,
          providerStatus, rvDeviceList, tvNovatel, tvOther);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
