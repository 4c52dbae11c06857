/*
 * Binds the date picker layout, a LinearLayout root holding three text views for the date, the day
 * of week and the month. The root is also exposed as llDatePicker, so bind needs no lookup for it.
 * As in the other bind methods, the first missing text view ends the method with a
 * NullPointerException naming its resource.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDatePicker;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDayOfWeak;

  @NonNull
  public final TextView tvMonth;

  private DatePickerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llDatePicker,
      @NonNull TextView tvDate, @NonNull TextView tvDayOfWeak, @NonNull TextView tvMonth) {
    this.rootView = rootView;
    this.llDatePicker = llDatePicker;
    this.tvDate = tvDate;
    this.tvDayOfWeak = tvDayOfWeak;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the root by hand after inflating keeps a single code path for both attach cases. With
    // attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken directly from the root before any ID is set. It cannot be missing, only of the wrong
      // class, which throws a ClassCastException.
      LinearLayout llDatePicker = (LinearLayout) rootView;

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_day_of_weak;
      TextView tvDayOfWeak = ViewBindings.findChildViewById(rootView, id);
      if (tvDayOfWeak == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      return new DatePickerBinding((LinearLayout) rootView, llDatePicker, tvDate, tvDayOfWeak,
          tvMonth);
    }
    // id is always set here, because every break follows an assignment to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
