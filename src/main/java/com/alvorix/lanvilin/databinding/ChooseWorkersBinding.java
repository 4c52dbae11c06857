/*
 * Binds the choose_workers screen, a search panel container above a RecyclerView of workers, to
 * typed fields. inflate turns R.layout.choose_workers into a view tree and passes it to bind. bind
 * looks up both children by id, in a fixed order, and builds the instance through the private
 * constructor. The result only keeps references and does not fill the list; callers attach an
 * adapter to rvWorkers themselves.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ChooseWorkersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSearchPanelHolder;

  @NonNull
  public final RecyclerView rvWorkers;

  private ChooseWorkersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSearchPanelHolder, @NonNull RecyclerView rvWorkers) {
    this.rootView = rootView;
    this.llSearchPanelHolder = llSearchPanelHolder;
    this.rvWorkers = rvWorkers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseWorkersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseWorkersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated detached so that root is the layout itself; it is attached
    // afterwards only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.choose_workers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseWorkersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Looked up before rv_workers, so if both are missing, the error names
      // ll_search_panel_holder.
      id = R.id.ll_search_panel_holder;
      LinearLayout llSearchPanelHolder = ViewBindings.findChildViewById(rootView, id);
      if (llSearchPanelHolder == null) {
        break missingId;
      }

      id = R.id.rv_workers;
      RecyclerView rvWorkers = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkers == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException rather than with the missing-view message.
      return new ChooseWorkersBinding((LinearLayout) rootView, llSearchPanelHolder, rvWorkers);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
