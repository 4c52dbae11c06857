/*
 * Binds the safety_row layout, a LinearLayout root holding two ImageViews and two TextViews, which
 * it exposes as public final fields. Both inflate overloads route into bind. bind resolves the
 * four children in a fixed order and either builds the binding with all of them or throws, naming
 * the first one it could not find. Apart from these references the instance holds no state.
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

public final class SafetyRowBinding implements ViewBinding {
  /**
   * The root as inflated or passed in; getRoot hands it back narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSafetyIcon;

  @NonNull
  public final ImageView ivSafetyPointList;

  @NonNull
  public final TextView tvSafetyNumber;

  @NonNull
  public final TextView tvSafetyText;

  private SafetyRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSafetyIcon,
      @NonNull ImageView ivSafetyPointList, @NonNull TextView tvSafetyNumber,
      @NonNull TextView tvSafetyText) {
    this.rootView = rootView;
    this.ivSafetyIcon = ivSafetyIcon;
    this.ivSafetyPointList = ivSafetyPointList;
    this.tvSafetyNumber = tvSafetyNumber;
    this.tvSafetyText = tvSafetyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafetyRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching; the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafetyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the inflater from attaching, while parent still supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.safety_row, parent, false);
    // A null parent combined with attachToParent true makes the next line throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafetyRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten just before each lookup, in the order icon, point list, number, text. If,
    // say, tv_safety_number is absent, the break leaves id equal to R.id.tv_safety_number for the
    // message below.
    missingId: {
      id = R.id.iv_safety_icon;
      ImageView ivSafetyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSafetyIcon == null) {
        break missingId;
      }

      id = R.id.iv_safety_point_list;
      ImageView ivSafetyPointList = ViewBindings.findChildViewById(rootView, id);
      if (ivSafetyPointList == null) {
        break missingId;
      }

      id = R.id.tv_safety_number;
      TextView tvSafetyNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyNumber == null) {
        break missingId;
      }

      id = R.id.tv_safety_text;
      TextView tvSafetyText = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, a different failure from the
      // missing-view NullPointerException.
      return new SafetyRowBinding((LinearLayout) rootView, ivSafetyIcon, ivSafetyPointList,
          tvSafetyNumber, tvSafetyText);
    }
    // Turns the numeric id into its resource name, so the message shows the layout's id name
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
