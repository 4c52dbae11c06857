/*
 * Binds the sort-options layout, a LinearLayout root holding three MaterialRadioButtons, to typed
 * fields. inflate loads R.layout.fragment_route_list_sort and delegates to bind. bind requires all
 * three buttons and throws a NullPointerException naming the first ID it cannot find.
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

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.alvorix.lanvilin.R;

public final class FragmentRouteListSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialRadioButton chipDate;

  @NonNull
  public final MaterialRadioButton chipField;

  @NonNull
  public final MaterialRadioButton chipName;

  private FragmentRouteListSortBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialRadioButton chipDate, @NonNull MaterialRadioButton chipField,
      @NonNull MaterialRadioButton chipName) {
    this.rootView = rootView;
    this.chipDate = chipDate;
    this.chipField = chipField;
    this.chipName = chipName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout because bind casts the root to that type.
    return rootView;
  }

  @NonNull
  public static FragmentRouteListSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteListSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attaching happens below only if
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_route_list_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteListSortBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id tracks the lookup in progress. For example, if chip_date and chip_field are found but
    // chip_name is missing, the break leaves id at R.id.chip_name for the message.
    missingId: {
      id = R.id.chip_date;
      MaterialRadioButton chipDate = ViewBindings.findChildViewById(rootView, id);
      if (chipDate == null) {
        break missingId;
      }

      id = R.id.chip_field;
      MaterialRadioButton chipField = ViewBindings.findChildViewById(rootView, id);
      if (chipField == null) {
        break missingId;
      }

      id = R.id.chip_name;
      MaterialRadioButton chipName = ViewBindings.findChildViewById(rootView, id);
      if (chipName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after all three
      // lookups succeed.
      return new FragmentRouteListSortBinding((LinearLayout) rootView, chipDate, chipField,
          chipName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
