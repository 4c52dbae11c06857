/*
 * Binds the fragment_auto_steer_connection_diagram layout, where only the diagram image is
 * required and the hint card, hint container and hint text may all be absent. inflate builds the
 * tree and hands it to bind, which looks up all four views by id and throws only when the image
 * cannot be found.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentAutoSteerConnectionDiagramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nullable, like the two hint fields below, because bind keeps a null lookup result for each.
   */
  @Nullable
  public final MaterialCardView cvCriticalHintsCard;

  /**
   * The one child bind insists on; without it no binding is built.
   */
  @NonNull
  public final AppCompatImageView imConnectionsDiagram;

  @Nullable
  public final LinearLayout llCriticalHintsContainer;

  @Nullable
  public final TextView tvHint;

  private FragmentAutoSteerConnectionDiagramBinding(@NonNull ConstraintLayout rootView,
      @Nullable MaterialCardView cvCriticalHintsCard,
      @NonNull AppCompatImageView imConnectionsDiagram,
      @Nullable LinearLayout llCriticalHintsContainer, @Nullable TextView tvHint) {
    this.rootView = rootView;
    this.cvCriticalHintsCard = cvCriticalHintsCard;
    this.imConnectionsDiagram = imConnectionsDiagram;
    this.llCriticalHintsContainer = llCriticalHintsContainer;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoSteerConnectionDiagramBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoSteerConnectionDiagramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true attaches the root with addView and therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auto_steer_connection_diagram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoSteerConnectionDiagramBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view: may be absent in some layout variants
      id = R.id.cv_critical_hints_card;
      MaterialCardView cvCriticalHintsCard = ViewBindings.findChildViewById(rootView, id);

      // This is the only break in the block, so R.id.im_connections_diagram is the only id the
      // error message can carry.
      id = R.id.im_connections_diagram;
      AppCompatImageView imConnectionsDiagram = ViewBindings.findChildViewById(rootView, id);
      if (imConnectionsDiagram == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants
      id = R.id.ll_critical_hints_container;
      // Null results pass straight into the constructor, so a layout holding just the diagram
      // image still binds, with three null fields.
      LinearLayout llCriticalHintsContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);

      return new FragmentAutoSteerConnectionDiagramBinding((ConstraintLayout) rootView,
          cvCriticalHintsCard, imConnectionsDiagram, llCriticalHintsContainer, tvHint);
    }
    // Reached only through the break above, which turns the image's id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
