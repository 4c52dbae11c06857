/*
 * Binds a layout whose root is itself an EditTextDecimalAdjust, with no child lookups. The single
 * view is exposed both as the root and as etDecimalValue, so the two refer to the same object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;

public final class DecimalInputBinding implements ViewBinding {
  @NonNull
  private final EditTextDecimalAdjust rootView;

  @NonNull
  public final EditTextDecimalAdjust etDecimalValue;

  private DecimalInputBinding(@NonNull EditTextDecimalAdjust rootView,
      @NonNull EditTextDecimalAdjust etDecimalValue) {
    this.rootView = rootView;
    this.etDecimalValue = etDecimalValue;
  }

  @Override
  @NonNull
  public EditTextDecimalAdjust getRoot() {
    return rootView;
  }

  @NonNull
  public static DecimalInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DecimalInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.decimal_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DecimalInputBinding bind(@NonNull View rootView) {
    // With no children to look up, the only failure checked is a null root, which throws a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws a ClassCastException here.
    EditTextDecimalAdjust etDecimalValue = (EditTextDecimalAdjust) rootView;

    return new DecimalInputBinding((EditTextDecimalAdjust) rootView, etDecimalValue);
  }
}
