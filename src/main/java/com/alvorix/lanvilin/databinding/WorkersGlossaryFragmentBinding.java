package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class WorkersGlossaryFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView rvWorkersGlossary;

  @NonNull
  public final SwipeRefreshLayout srlWorkersGlossary;

  private WorkersGlossaryFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView rvWorkersGlossary) {
    this.rootView = rootView;
    this.rvWorkersGlossary = rvWorkersGlossary;
    this.srlWorkersGlossary = rootView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkersGlossaryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkersGlossaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.workers_glossary_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkersGlossaryFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_workers_glossary;
      RecyclerView rvWorkersGlossary = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkersGlossary == null) {
        break missingId;
      }

      return new WorkersGlossaryFragmentBinding((SwipeRefreshLayout) rootView, rvWorkersGlossary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
