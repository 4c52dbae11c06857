/*
 * Gives direct references to the views of the drop_down_field layout: its LinearLayout root, an
 * ImageView and two TextViews. Both inflate overloads end in bind, which can also be used on a
 * tree inflated elsewhere. bind looks up each child by id and either returns a filled holder or
 * throws. The fields are set once in the constructor and never change.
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

public final class DropDownFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRowDown;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final TextView tvTaskName;

  private DropDownFieldBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRowDown,
      @NonNull TextView tvFieldName, @NonNull TextView tvTaskName) {
    this.rootView = rootView;
    this.ivRowDown = ivRowDown;
    this.tvFieldName = tvFieldName;
    this.tvTaskName = tvTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropDownFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropDownFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses the parent for layout params. Attaching
    // happens only through addView below, so passing attachToParent true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.drop_down_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropDownFieldBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the shared error path with id still set to the id just
    // tried. If iv_row_down and tv_field_name are found but tv_task_name is not, tv_task_name is
    // the one named in the message.
    missingId: {
      id = R.id.iv_row_down;
      ImageView ivRowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivRowDown == null) {
        break missingId;
      }

      id = R.id.tv_field_name;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      return new DropDownFieldBinding((LinearLayout) rootView, ivRowDown, tvFieldName, tvTaskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
