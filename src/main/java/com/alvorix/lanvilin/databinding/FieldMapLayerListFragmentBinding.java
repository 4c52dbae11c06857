/*
 * Wraps the field_map_layer_list_fragment layout, which exposes no child views, so the binding
 * carries only its ConstraintLayout root. inflate and bind follow the same path as the other
 * bindings, except that there is nothing to look up.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class FieldMapLayerListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FieldMapLayerListFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldMapLayerListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldMapLayerListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.field_map_layer_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldMapLayerListFragmentBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind could return a binding whose root
    // is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a ConstraintLayout.
    return new FieldMapLayerListFragmentBinding((ConstraintLayout) rootView);
  }
}
