/*
 * Binds the color_item layout, a LinearLayout root around a single AutoFitImageView, to a typed
 * field. inflate builds the tree and calls bind. bind checks the one required child and constructs
 * the instance.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.helpers.AutoFitImageView;
import com.alvorix.lanvilin.R;

public final class ColorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoFitImageView vColor;

  private ColorItemBinding(@NonNull LinearLayout rootView, @NonNull AutoFitImageView vColor) {
    this.rootView = rootView;
    this.vColor = vColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so no layout params from a container apply and the item is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemBinding bind(@NonNull View rootView) {
    // With only one required view there is nothing to skip past, so the missing case throws right
    // away instead of breaking out of a labeled block.
    int id = R.id.v_color;
    AutoFitImageView vColor = ViewBindings.findChildViewById(rootView, id);
    if (vColor == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Fails with ClassCastException if the root of the passed view is not a LinearLayout.
    return new ColorItemBinding((LinearLayout) rootView, vColor);
  }
}
