/*
 * Binds the assignees_worker_fragment layout, a RelativeLayout root, to typed fields: an included
 * group row, an add-worker image and two LinearLayout containers. bind resolves each view in
 * declaration order and wraps the included row in its own binding; only then does it build the
 * instance. inflate just creates the tree and hands its root to bind. Callers reach the row's
 * inner views through assigneesWorker rather than through this class.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AssigneesWorkerFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TmGroupRowBinding assigneesWorker;

  @NonNull
  public final AppCompatImageView ivAddWorker;

  @NonNull
  public final LinearLayout llAddWorker;

  @NonNull
  public final LinearLayout llAssigneesWorkers;

  private AssigneesWorkerFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TmGroupRowBinding assigneesWorker, @NonNull AppCompatImageView ivAddWorker,
      @NonNull LinearLayout llAddWorker, @NonNull LinearLayout llAssigneesWorkers) {
    this.rootView = rootView;
    this.assigneesWorker = assigneesWorker;
    this.ivAddWorker = ivAddWorker;
    this.llAddWorker = llAddWorker;
    this.llAssigneesWorkers = llAssigneesWorkers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssigneesWorkerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssigneesWorkerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root stays detached, so the caller must add getRoot to a
    // container itself.
    View root = inflater.inflate(R.layout.assignees_worker_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssigneesWorkerFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.assignees_worker;
      // Found as a plain View because it is the root of an included layout; TmGroupRowBinding.bind
      // then wraps it.
      View assigneesWorker = ViewBindings.findChildViewById(rootView, id);
      if (assigneesWorker == null) {
        break missingId;
      }
      // This wrapping runs before the remaining lookups, so it still happens when a later required
      // view turns out to be missing and bind throws.
      TmGroupRowBinding binding_assigneesWorker = TmGroupRowBinding.bind(assigneesWorker);

      id = R.id.iv_add_worker;
      AppCompatImageView ivAddWorker = ViewBindings.findChildViewById(rootView, id);
      if (ivAddWorker == null) {
        break missingId;
      }

      id = R.id.ll_add_worker;
      LinearLayout llAddWorker = ViewBindings.findChildViewById(rootView, id);
      if (llAddWorker == null) {
        break missingId;
      }

      id = R.id.ll_assignees_workers;
      LinearLayout llAssigneesWorkers = ViewBindings.findChildViewById(rootView, id);
      if (llAssigneesWorkers == null) {
        break missingId;
      }

      // The RelativeLayout cast requires that root type; a root of another class fails with
      // ClassCastException.
      return new AssigneesWorkerFragmentBinding((RelativeLayout) rootView, binding_assigneesWorker,
          ivAddWorker, llAddWorker, llAssigneesWorkers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
