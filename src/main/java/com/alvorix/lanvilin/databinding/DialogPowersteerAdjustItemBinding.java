/*
 * Binds the power-steer adjust item layout, whose root is a single TextView, so the root and
 * itemParamName are the same view; inflate creates that view and bind only checks, casts and wraps
 * it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class DialogPowersteerAdjustItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView itemParamName;

  private DialogPowersteerAdjustItemBinding(@NonNull TextView rootView,
      @NonNull TextView itemParamName) {
    this.rootView = rootView;
    this.itemParamName = itemParamName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPowersteerAdjustItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPowersteerAdjustItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching separately keeps the returned root the
    // TextView, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_powersteer_adjust_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPowersteerAdjustItemBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException naming rootView, because there is no child
    // lookup that could report a missing id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is done: the root itself is the named view, and a root of another type throws
    // ClassCastException here.
    TextView itemParamName = (TextView) rootView;

    return new DialogPowersteerAdjustItemBinding((TextView) rootView, itemParamName);
  }
}
