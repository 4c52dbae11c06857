/*
 * Binds the color_select_dialog layout, whose one required child is a GridView, to typed fields.
 * inflate creates the tree from R.layout.color_select_dialog and forwards its root to bind. bind
 * verifies the grid exists, casts the root and builds the instance. Filling the grid, for example
 * with color_item rows, is left to the caller through gvColorSelector.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ColorSelectDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gvColorSelector;

  private ColorSelectDialogBinding(@NonNull LinearLayout rootView,
      @NonNull GridView gvColorSelector) {
    this.rootView = rootView;
    this.gvColorSelector = gvColorSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached even when attaching, so that bind receives the dialog root
    // rather than the parent.
    View root = inflater.inflate(R.layout.color_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorSelectDialogBinding bind(@NonNull View rootView) {
    // A single lookup, so a missing grid is reported immediately, with its resource name in the
    // exception message.
    int id = R.id.gv_color_selector;
    GridView gvColorSelector = ViewBindings.findChildViewById(rootView, id);
    if (gvColorSelector == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Requires a LinearLayout root; otherwise the cast throws.
    return new ColorSelectDialogBinding((LinearLayout) rootView, gvColorSelector);
  }
}
