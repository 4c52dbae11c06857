/*
 * Binds the pattern_selection_fragment layout: a ConstraintLayout root with btnResolve, the
 * ervPatterns EpoxyRecyclerView, the flUnabledOvelay FrameLayout and two TextViews. The inflate
 * overloads produce the view tree and always end in bind, which resolves the five children by id
 * in declaration order, stops at the first id not found and throws with its resource name;
 * otherwise it returns an instance whose public final fields hold the found views for as long as
 * the binding is kept.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class PatternSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnResolve;

  @NonNull
  public final EpoxyRecyclerView ervPatterns;

  @NonNull
  public final FrameLayout flUnabledOvelay;

  @NonNull
  public final TextView tvPatternTitle;

  @NonNull
  public final TextView tvPatternUnavailableMsg;

  private PatternSelectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnResolve, @NonNull EpoxyRecyclerView ervPatterns,
      @NonNull FrameLayout flUnabledOvelay, @NonNull TextView tvPatternTitle,
      @NonNull TextView tvPatternUnavailableMsg) {
    this.rootView = rootView;
    this.btnResolve = btnResolve;
    this.ervPatterns = ervPatterns;
    this.flUnabledOvelay = flUnabledOvelay;
    this.tvPatternTitle = tvPatternTitle;
    this.tvPatternUnavailableMsg = tvPatternUnavailableMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatternSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the root then carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatternSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attachment to the addView below so the inflater never adds the root itself;
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pattern_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatternSelectionFragmentBinding bind(@NonNull View rootView) {
    // Shared across all five lookups: each assignment overwrites it, so only the failing id
    // survives a break.
    int id;
    missingId: {
      id = R.id.btn_resolve;
      MaterialButton btnResolve = ViewBindings.findChildViewById(rootView, id);
      if (btnResolve == null) {
        break missingId;
      }

      id = R.id.erv_patterns;
      EpoxyRecyclerView ervPatterns = ViewBindings.findChildViewById(rootView, id);
      if (ervPatterns == null) {
        break missingId;
      }

      id = R.id.fl_unabled_ovelay;
      FrameLayout flUnabledOvelay = ViewBindings.findChildViewById(rootView, id);
      if (flUnabledOvelay == null) {
        break missingId;
      }

      id = R.id.tv_pattern_title;
      TextView tvPatternTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPatternTitle == null) {
        break missingId;
      }

      id = R.id.tv_pattern_unavailable_msg;
      TextView tvPatternUnavailableMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvPatternUnavailableMsg == null) {
        break missingId;
      }

      // All five views are non-null at this point; the cast requires a ConstraintLayout root.
      return new PatternSelectionFragmentBinding((ConstraintLayout) rootView, btnResolve,
          ervPatterns, flUnabledOvelay, tvPatternTitle, tvPatternUnavailableMsg);
    }
    // Example: if fl_unabled_ovelay is missing, btn_resolve and erv_patterns are found, the third
    // lookup breaks, and the exception text ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
