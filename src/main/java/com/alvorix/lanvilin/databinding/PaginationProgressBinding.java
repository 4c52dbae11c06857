/*
 * Binds the pagination_progress layout, a FrameLayout wrapping one ProgressWheel from the
 * materialishprogress library. inflate creates the tree and bind resolves pbPagination by id,
 * throwing if it is absent, so callers get a binding whose only child field is never null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class PaginationProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressWheel pbPagination;

  private PaginationProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressWheel pbPagination) {
    this.rootView = rootView;
    this.pbPagination = pbPagination;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginationProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaginationProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is carried out by the explicit addView rather than by the inflater, so
    // passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.pagination_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginationProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required view there is only one break, and id is always R.id.pb_pagination
      // whenever the error path runs.
      id = R.id.pb_pagination;
      ProgressWheel pbPagination = ViewBindings.findChildViewById(rootView, id);
      if (pbPagination == null) {
        break missingId;
      }

      return new PaginationProgressBinding((FrameLayout) rootView, pbPagination);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
