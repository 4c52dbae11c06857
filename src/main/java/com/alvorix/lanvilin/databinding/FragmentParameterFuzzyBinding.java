/*
 * Binds the fuzzy-parameter layout, a FrameLayout holding two buttons, a circular progress
 * indicator and a RecyclerView, to typed final fields. Either inflate overload builds the tree and
 * delegates to bind, which looks up the four children in a fixed order and fails on the first one
 * that is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.alvorix.lanvilin.R;

public final class FragmentParameterFuzzyBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as FrameLayout, a type the cast in bind guarantees.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnGet;

  @NonNull
  public final MaterialButton btnSet;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentParameterFuzzyBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnGet, @NonNull MaterialButton btnSet,
      @NonNull CircularProgressIndicator progress, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnGet = btnGet;
    this.btnSet = btnSet;
    this.progress = progress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParameterFuzzyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParameterFuzzyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred to the addView below, so a true attachToParent with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.fragment_parameter_fuzzy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParameterFuzzyBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the view being searched, so the message after the block names the
    // first missing one; with both buttons missing, only btn_get is reported.
    missingId: {
      id = R.id.btn_get;
      MaterialButton btnGet = ViewBindings.findChildViewById(rootView, id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.btn_set;
      MaterialButton btnSet = ViewBindings.findChildViewById(rootView, id);
      if (btnSet == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast fails unless the root is a FrameLayout, even when all four children exist.
      return new FragmentParameterFuzzyBinding((FrameLayout) rootView, btnGet, btnSet, progress,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
