/*
 * Binds the shp_import_dialog layout: a LinearLayout root with one ImageView and one TextView.
 * Both inflate overloads end in bind, which finds the two children, throws naming the first one
 * missing, and otherwise returns a binding with both fields set.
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

public final class ShpImportDialogBinding implements ViewBinding {
  /**
   * The LinearLayout root; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShpPreview;

  @NonNull
  public final TextView tvShpMessage;

  private ShpImportDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShpPreview,
      @NonNull TextView tvShpMessage) {
    this.rootView = rootView;
    this.ivShpPreview = ivShpPreview;
    this.tvShpMessage = tvShpMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpImportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpImportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.shp_import_dialog, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpImportDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the absent view for the message
    // below.
    missingId: {
      id = R.id.iv_shp_preview;
      ImageView ivShpPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivShpPreview == null) {
        break missingId;
      }

      id = R.id.tv_shp_message;
      TextView tvShpMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvShpMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ShpImportDialogBinding((LinearLayout) rootView, ivShpPreview, tvShpMessage);
    }
    // Turns the id into its package:id/name resource name, for example one ending in
    // id/tv_shp_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
