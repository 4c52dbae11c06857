/*
 * Binds the item_upgrade_feature layout, a LinearLayout holding an ImageView and a TextView.
 * inflate loads the layout and passes its root to bind. bind finds both children by id, throws on
 * the first missing one, and otherwise wraps them.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Only bind creates instances, and both public fields are non-null in any instance.
 */
public final class ItemUpgradeFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icCheck;

  @NonNull
  public final TextView tvFeature;

  private ItemUpgradeFeatureBinding(@NonNull LinearLayout rootView, @NonNull ImageView icCheck,
      @NonNull TextView tvFeature) {
    this.rootView = rootView;
    this.icCheck = icCheck;
    this.tvFeature = tvFeature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpgradeFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpgradeFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is never attached by the inflater itself.
    View root = inflater.inflate(R.layout.item_upgrade_feature, parent, false);
    // Attaching with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpgradeFeatureBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // On a failed lookup, id keeps the failing id for the error code after the block.
    missingId: {
      // ic_check is searched first, so when both views are missing the message names ic_check.
      id = R.id.ic_check;
      ImageView icCheck = ViewBindings.findChildViewById(rootView, id);
      if (icCheck == null) {
        break missingId;
      }

      id = R.id.tv_feature;
      TextView tvFeature = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after both lookups, so a root of another type that has
      // both children fails here with ClassCastException.
      return new ItemUpgradeFeatureBinding((LinearLayout) rootView, icCheck, tvFeature);
    }
    // Converts the failed id into its resource name for the message, and the exception that
    // follows stops bind from returning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
