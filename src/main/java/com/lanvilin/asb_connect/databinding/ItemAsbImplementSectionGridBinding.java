/*
 * Holds typed references to the views of the item_asb_implement_section_grid layout, whose root is
 * a CardView. Either inflate overload inflates the layout and hands the root to bind. bind looks
 * up each required child by id under that root and fails with a NullPointerException naming the
 * first one it cannot find. The private root field and the public cvMainContainer end up as the
 * same CardView object, so callers may use either.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAsbImplementSectionGridBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes this same object again as cvMainContainer.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvMainContainer;

  @NonNull
  public final AppCompatImageView imDifferValue;

  @NonNull
  public final LinearLayoutCompat llContainer;

  @NonNull
  public final TextView tvNumberOfSection;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final View vDivider;

  private ItemAsbImplementSectionGridBinding(@NonNull CardView rootView,
      @NonNull CardView cvMainContainer, @NonNull AppCompatImageView imDifferValue,
      @NonNull LinearLayoutCompat llContainer, @NonNull TextView tvNumberOfSection,
      @NonNull TextView tvValue, @NonNull View vDivider) {
    this.rootView = rootView;
    this.cvMainContainer = cvMainContainer;
    this.imDifferValue = imDifferValue;
    this.llContainer = llContainer;
    this.tvNumberOfSection = tvNumberOfSection;
    this.tvValue = tvValue;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbImplementSectionGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root gets no layout params from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbImplementSectionGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the inflater never adds the view itself while a
    // non-null parent still supplies layout params; the add happens below only on request, and
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_asb_implement_section_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbImplementSectionGridBinding bind(@NonNull View rootView) {
    // The root itself is this view, so it needs no id lookup; a root that is not a CardView fails
    // here with a ClassCastException rather than the missing-view error.
    CardView cvMainContainer = (CardView) rootView;

    int id;
    // id is assigned before every lookup, so on a break it still holds the id that failed; lookups
    // run in a fixed order, with im_differ_value checked first.
    missingId: {
      id = R.id.im_differ_value;
      AppCompatImageView imDifferValue = ViewBindings.findChildViewById(rootView, id);
      if (imDifferValue == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayoutCompat llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_number_of_section;
      TextView tvNumberOfSection = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfSection == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new ItemAsbImplementSectionGridBinding((CardView) rootView, cvMainContainer,
          imDifferValue, llContainer, tvNumberOfSection, tvValue, vDivider);
    }
    // Reached only through a break; turns the failing numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
