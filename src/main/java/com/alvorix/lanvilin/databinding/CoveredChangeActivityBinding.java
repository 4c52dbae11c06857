/*
 * Binds covered_change_activity, a LinearLayout root containing one LinearLayout named
 * fl_covered_fragment, to typed fields. inflate creates the tree and calls bind. bind checks for
 * that single child and builds the instance.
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

import com.alvorix.lanvilin.R;

public final class CoveredChangeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a LinearLayout despite the fl prefix; code that casts it must use LinearLayout.
   */
  @NonNull
  public final LinearLayout flCoveredFragment;

  private CoveredChangeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flCoveredFragment) {
    this.rootView = rootView;
    this.flCoveredFragment = flCoveredFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoveredChangeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, nothing is attached; an activity would pass getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoveredChangeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.covered_change_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoveredChangeActivityBinding bind(@NonNull View rootView) {
    // One required child, so a missing view throws at once without a labeled block.
    int id = R.id.fl_covered_fragment;
    LinearLayout flCoveredFragment = ViewBindings.findChildViewById(rootView, id);
    if (flCoveredFragment == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Requires a LinearLayout root; otherwise ClassCastException.
    return new CoveredChangeActivityBinding((LinearLayout) rootView, flCoveredFragment);
  }
}
