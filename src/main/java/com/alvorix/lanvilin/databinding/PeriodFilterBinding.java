/*
 * Wraps the period_filter layout, a LinearLayout root, and exposes nine typed children: three
 * buttons, two edit texts and four text views. inflate builds the view tree from the layout and
 * passes it to bind. bind resolves each child by id in a fixed order and stops at the first one it
 * cannot find, so a returned binding has every field set. The fields are final, so the references
 * are fixed at bind time.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PeriodFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMonth;

  @NonNull
  public final Button btnWeek;

  @NonNull
  public final Button btnYear;

  @NonNull
  public final EditText etEndDate;

  @NonNull
  public final EditText etStartDate;

  @NonNull
  public final TextView localizedTextView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvResetPeriod;

  @NonNull
  public final TextView tvSetPeriod;

  private PeriodFilterBinding(@NonNull LinearLayout rootView, @NonNull Button btnMonth,
      @NonNull Button btnWeek, @NonNull Button btnYear, @NonNull EditText etEndDate,
      @NonNull EditText etStartDate, @NonNull TextView localizedTextView,
      @NonNull TextView tvCancel, @NonNull TextView tvResetPeriod, @NonNull TextView tvSetPeriod) {
    this.rootView = rootView;
    this.btnMonth = btnMonth;
    this.btnWeek = btnWeek;
    this.btnYear = btnYear;
    this.etEndDate = etEndDate;
    this.etStartDate = etStartDate;
    this.localizedTextView = localizedTextView;
    this.tvCancel = tvCancel;
    this.tvResetPeriod = tvResetPeriod;
    this.tvSetPeriod = tvSetPeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeriodFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the layout
    // attributes on the XML root are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeriodFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; when attachToParent is true it must be
    // non-null, since addView is then called on it directly.
    View root = inflater.inflate(R.layout.period_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeriodFilterBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its value survives a break and can be turned
    // into a resource name for the error.
    int id;
    missingId: {
      // Lookups run from btn_month through tv_set_period, and only the first absent view is
      // reported; for example, with et_end_date and tv_cancel both missing, the error names
      // et_end_date.
      id = R.id.btn_month;
      Button btnMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnMonth == null) {
        break missingId;
      }

      id = R.id.btn_week;
      Button btnWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnWeek == null) {
        break missingId;
      }

      id = R.id.btn_year;
      Button btnYear = ViewBindings.findChildViewById(rootView, id);
      if (btnYear == null) {
        break missingId;
      }

      id = R.id.et_end_date;
      EditText etEndDate = ViewBindings.findChildViewById(rootView, id);
      if (etEndDate == null) {
        break missingId;
      }

      id = R.id.et_start_date;
      EditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      id = R.id.localizedTextView;
      TextView localizedTextView = ViewBindings.findChildViewById(rootView, id);
      if (localizedTextView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_reset_period;
      TextView tvResetPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPeriod == null) {
        break missingId;
      }

      id = R.id.tv_set_period;
      TextView tvSetPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPeriod == null) {
        break missingId;
      }

      // The root is cast only here, after all nine children are found, so a root of the wrong type
      // fails with ClassCastException only when every id is present.
      return new PeriodFilterBinding((LinearLayout) rootView, btnMonth, btnWeek, btnYear, etEndDate,
          etStartDate, localizedTextView, tvCancel, tvResetPeriod, tvSetPeriod);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception text
    // shows a readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
