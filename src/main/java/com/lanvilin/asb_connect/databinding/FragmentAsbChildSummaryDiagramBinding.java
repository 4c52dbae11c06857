/*
 * Binds fragment_asb_child_summary_diagram, a ConstraintLayout, to a fragment container and an
 * image view, either of which may be missing. bind never throws for an absent child: a lookup that
 * finds nothing simply stores null. Callers must therefore test both fields before using them.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbChildSummaryDiagramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final FragmentContainerView fcvConnectionsHintFragment;

  @Nullable
  public final AppCompatImageView imConnectionsDiagrams;

  private FragmentAsbChildSummaryDiagramBinding(@NonNull ConstraintLayout rootView,
      @Nullable FragmentContainerView fcvConnectionsHintFragment,
      @Nullable AppCompatImageView imConnectionsDiagrams) {
    this.rootView = rootView;
    this.fcvConnectionsHintFragment = fcvConnectionsHintFragment;
    this.imConnectionsDiagrams = imConnectionsDiagrams;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbChildSummaryDiagramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbChildSummaryDiagramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, a true attachToParent adds the tree to parent below, so parent
    // must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_asb_child_summary_diagram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbChildSummaryDiagramBinding bind(@NonNull View rootView) {
    // Both child views are optional, so nothing is required here.
    FragmentContainerView fcvConnectionsHintFragment = ViewBindings.findChildViewById(rootView,
        R.id.fcv_connections_hint_fragment);
    // The two lookups are independent of each other, and each yields null on its own when its id
    // is not found under the root.
    AppCompatImageView imConnectionsDiagrams = ViewBindings.findChildViewById(rootView,
        R.id.im_connections_diagrams);
    // This cast is the only step that can fail, when the root is not a ConstraintLayout.
    return new FragmentAsbChildSummaryDiagramBinding((ConstraintLayout) rootView,
        fcvConnectionsHintFragment, imConnectionsDiagrams);
  }
}
