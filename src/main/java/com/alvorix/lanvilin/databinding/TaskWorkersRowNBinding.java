/*
 * Wraps one inflated worker-row layout and holds typed references to its root and four views below
 * it, so callers do not repeat lookups. Both inflate overloads build the view tree and pass it to
 * bind. bind finds each required view, stops at the first one that is absent, and only then calls
 * the private constructor, so every instance has all fields set. The outer LinearLayout is exposed
 * twice, through getRoot() and as llWorkerContainer.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskWorkersRowNBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clWorkerShort;

  @NonNull
  public final LinearLayout llWorkerContainer;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final TextView tvWorkerShort;

  @NonNull
  public final View vSplitter;

  /**
   * Private, so bind is the only way to create an instance, and it does so only after every lookup
   * has succeeded.
   */
  private TaskWorkersRowNBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clWorkerShort, @NonNull LinearLayout llWorkerContainer,
      @NonNull TextView tvWorkerName, @NonNull TextView tvWorkerShort, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.clWorkerShort = clWorkerShort;
    this.llWorkerContainer = llWorkerContainer;
    this.tvWorkerName = tvWorkerName;
    this.tvWorkerShort = tvWorkerShort;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskWorkersRowNBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no layout params resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskWorkersRowNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attach; the parent only supplies layout params, and
    // attaching is done by hand below. With attachToParent true and a null parent, addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.task_workers_row_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskWorkersRowNBinding bind(@NonNull View rootView) {
    // Holds the last id looked up, so after a break it names the first missing view, which the
    // message below reports.
    int id;
    missingId: {
      id = R.id.cl_worker_short;
      ConstraintLayout clWorkerShort = ViewBindings.findChildViewById(rootView, id);
      if (clWorkerShort == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast, not looked up, and it cannot trigger the
      // missing-id path; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout llWorkerContainer = (LinearLayout) rootView;

      id = R.id.tv_worker_name;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.tv_worker_short;
      TextView tvWorkerShort = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerShort == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      return new TaskWorkersRowNBinding((LinearLayout) rootView, clWorkerShort, llWorkerContainer,
          tvWorkerName, tvWorkerShort, vSplitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
