/*
 * Provides typed handles to the three TextViews of the trial_expire_dialog_fragment layout, which
 * has a LinearLayout root. Both inflate overloads inflate the layout and route through bind. bind
 * searches for the children in a fixed order and stops at the first absent one, throwing a
 * NullPointerException that names it. A successful call yields a holder whose fields are all
 * non-null and final.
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

public final class TrialExpireDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDescription1;

  @NonNull
  public final TextView tvTrialDays;

  @NonNull
  public final TextView tvTrialDaysNumber;

  private TrialExpireDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDescription1, @NonNull TextView tvTrialDays,
      @NonNull TextView tvTrialDaysNumber) {
    this.rootView = rootView;
    this.tvDescription1 = tvDescription1;
    this.tvTrialDays = tvTrialDays;
    this.tvTrialDaysNumber = tvTrialDaysNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrialExpireDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialExpireDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trial_expire_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialExpireDialogFragmentBinding bind(@NonNull View rootView) {
    // The labeled block lets every failed lookup share one throw. id is reassigned before each
    // search, so it holds the failing ID when control breaks out. For example, a missing
    // tv_trial_days makes the message name tv_trial_days, and tv_trial_days_number is then not
    // searched.
    int id = R.id.tv_description1;
    missingId: {
      TextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_trial_days;
      TextView tvTrialDays = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialDays == null) {
        break missingId;
      }

      id = R.id.tv_trial_days_number;
      TextView tvTrialDaysNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialDaysNumber == null) {
        break missingId;
      }

      // Only reached when all three lookups succeed. Casting here means a root other than
      // LinearLayout fails with ClassCastException.
      return new TrialExpireDialogFragmentBinding((LinearLayout) rootView, tvDescription1,
          tvTrialDays, tvTrialDaysNumber);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
