/*
 * Binds the autosteer selection layout, rooted in a ConstraintLayout, to a divider view, a
 * ProviderWidget status view and a RecyclerView. inflate loads R.layout.fragment_select_autosteer
 * and hands the root to bind. bind finds the three children in order and throws a
 * NullPointerException naming the first missing ID, so a returned binding has no null fields.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget;
import com.alvorix.lanvilin.R;

public final class FragmentSelectAutosteerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, since bind does not require any subclass for provider_divider.
   */
  @NonNull
  public final View providerDivider;

  @NonNull
  public final ProviderWidget providerStatus;

  @NonNull
  public final RecyclerView rvAutosteerList;

  private FragmentSelectAutosteerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View providerDivider, @NonNull ProviderWidget providerStatus,
      @NonNull RecyclerView rvAutosteerList) {
    this.rootView = rootView;
    this.providerDivider = providerDivider;
    this.providerStatus = providerStatus;
    this.rvAutosteerList = rvAutosteerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectAutosteerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectAutosteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only provides layout params. When attachToParent is true
    // the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_select_autosteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectAutosteerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // On a break, id holds the failed lookup. For example, a layout lacking provider_status fails
    // there, and rv_autosteer_list is never searched.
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

      id = R.id.rv_autosteer_list;
      RecyclerView rvAutosteerList = ViewBindings.findChildViewById(rootView, id);
      if (rvAutosteerList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentSelectAutosteerBinding((ConstraintLayout) rootView, providerDivider,
          providerStatus, rvAutosteerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
