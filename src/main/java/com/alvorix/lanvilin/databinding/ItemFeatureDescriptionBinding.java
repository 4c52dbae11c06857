/*
 * Holds typed views for the item_feature_description layout: an icon ImageView plus two TextViews
 * for a name and a description, all under a ConstraintLayout root. Inflation and binding share one
 * path: inflate builds the view tree and then calls bind, which resolves the three children in a
 * fixed order and returns a binding only when every one is found. The fields are final and set
 * once in the private constructor, so a binding never changes which views it points to.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemFeatureDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFeatureIcon;

  @NonNull
  public final TextView tvFeatureDescription;

  @NonNull
  public final TextView tvFeatureName;

  private ItemFeatureDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFeatureIcon, @NonNull TextView tvFeatureDescription,
      @NonNull TextView tvFeatureName) {
    this.rootView = rootView;
    this.ivFeatureIcon = ivFeatureIcon;
    this.tvFeatureDescription = tvFeatureDescription;
    this.tvFeatureName = tvFeatureName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeatureDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feature_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureDescriptionBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by name.
    int id;
    // Children are checked icon, description, then name. If both text views were missing, only
    // tv_feature_description would appear in the error, because the first failure leaves the
    // block.
    missingId: {
      id = R.id.iv_feature_icon;
      ImageView ivFeatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFeatureIcon == null) {
        break missingId;
      }

      id = R.id.tv_feature_description;
      TextView tvFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureDescription == null) {
        break missingId;
      }

      id = R.id.tv_feature_name;
      TextView tvFeatureName = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureName == null) {
        break missingId;
      }

      return new ItemFeatureDescriptionBinding((ConstraintLayout) rootView, ivFeatureIcon,
          tvFeatureDescription, tvFeatureName);
    }
    // getResourceName turns the numeric id into its package-qualified name, one ending in
    // id/tv_feature_name for instance, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
