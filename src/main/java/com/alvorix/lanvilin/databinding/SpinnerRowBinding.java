/*
 * Binds spinner_row, a LinearLayout whose descendants include a type icon, a type name and a
 * RoundedLayout holder. inflate builds the tree and passes it to bind. bind finds the icon, holder
 * and name by id in that order, treating the root itself as llRow. If any lookup fails, bind
 * throws NullPointerException naming the missing id instead of returning a partly filled holder.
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
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class SpinnerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTypeIcon;

  /**
   * The same instance as rootView, exposed under a row name.
   */
  @NonNull
  public final LinearLayout llRow;

  /**
   * The view found under rl_holder must be the app's RoundedLayout class or a subclass; a view of
   * another class fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final TextView tvTypeName;

  private SpinnerRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTypeIcon,
      @NonNull LinearLayout llRow, @NonNull RoundedLayout rlHolder,
      @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.ivTypeIcon = ivTypeIcon;
    this.llRow = llRow;
    this.rlHolder = rlHolder;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by an optional addView means a null parent is allowed only while
    // attachToParent is false.
    View root = inflater.inflate(R.layout.spinner_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_type_icon;
      ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      // Assigned from the root without a lookup, since findChildViewById never matches the root
      // itself.
      LinearLayout llRow = (LinearLayout) rootView;

      id = R.id.rl_holder;
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      id = R.id.tv_type_name;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      return new SpinnerRowBinding((LinearLayout) rootView, ivTypeIcon, llRow, rlHolder,
          tvTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
