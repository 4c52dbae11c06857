/*
 * Gives typed access to the views of one inflated universal_entity_row layout, so callers avoid
 * repeated id lookups. Either inflate the layout with inflate, which hands the new view to bind,
 * or pass an already inflated view to bind directly. bind checks each required child id in order
 * and either builds the holder or throws, naming the first id it could not find. The
 * ConstraintLayout returned by getRoot is the same object that cvEntityRow refers to.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class UniversalEntityRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ConstraintLayout cvEntityRow;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvEntityInfo;

  @NonNull
  public final TextView tvEntityName;

  @NonNull
  public final View vSplitter;

  private UniversalEntityRowBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull ConstraintLayout cvEntityRow, @NonNull ImageView ivImage,
      @NonNull TextView tvEntityInfo, @NonNull TextView tvEntityName, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.cvEntityRow = cvEntityRow;
    this.ivImage = ivImage;
    this.tvEntityInfo = tvEntityInfo;
    this.tvEntityName = tvEntityName;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UniversalEntityRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniversalEntityRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false always returns the row's own root, while true would
    // return the parent. The parent is still used to build the layout params, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.universal_entity_row, parent, false);
    // Passing true requires a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniversalEntityRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so after a break it holds the id of the first view that was
    // not found. The checks stop at that first miss.
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout. Because
      // it comes after the checkbox lookup, a missing checkbox is reported before a wrong root
      // type.
      ConstraintLayout cvEntityRow = (ConstraintLayout) rootView;

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_entity_info;
      TextView tvEntityInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEntityInfo == null) {
        break missingId;
      }

      id = R.id.tv_entity_name;
      TextView tvEntityName = ViewBindings.findChildViewById(rootView, id);
      if (tvEntityName == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      return new UniversalEntityRowBinding((ConstraintLayout) rootView, cbSelect, cvEntityRow,
          ivImage, tvEntityInfo, tvEntityName, vSplitter);
    }
    // getResourceName turns the failing integer id into its full resource name, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
