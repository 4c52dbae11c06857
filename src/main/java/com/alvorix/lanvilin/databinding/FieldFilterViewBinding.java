/*
 * Holds typed references to the views of the field_filter_view layout, so callers can reach them
 * without doing their own lookups. inflate builds the hierarchy from that layout, optionally adds
 * it to a parent, and hands the root to bind. bind resolves six named descendants and wraps them,
 * together with the LinearLayout root, in one instance whose fields cannot change. bind also
 * accepts a view inflated elsewhere, provided it is a LinearLayout that contains every required
 * id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.filters.FilterItemView;

public final class FieldFilterViewBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterItemView fiCrop;

  @NonNull
  public final FilterItemView fiGroup;

  @NonNull
  public final FilterItemView fiRemoveFilter;

  @NonNull
  public final FilterItemView fiSeason;

  @NonNull
  public final LinearLayout llSearchData;

  @NonNull
  public final LinearLayout llSearchPlate;

  private FieldFilterViewBinding(@NonNull LinearLayout rootView, @NonNull FilterItemView fiCrop,
      @NonNull FilterItemView fiGroup, @NonNull FilterItemView fiRemoveFilter,
      @NonNull FilterItemView fiSeason, @NonNull LinearLayout llSearchData,
      @NonNull LinearLayout llSearchPlate) {
    this.rootView = rootView;
    this.fiCrop = fiCrop;
    this.fiGroup = fiGroup;
    this.fiRemoveFilter = fiRemoveFilter;
    this.fiSeason = fiSeason;
    this.llSearchData = llSearchData;
    this.llSearchPlate = llSearchPlate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into LayoutParams, and the view
    // is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, but passing the parent still lets the root's layout
    // attributes become LayoutParams for that parent; the addView below does the attaching when it
    // is asked for.
    View root = inflater.inflate(R.layout.field_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldFilterViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // The labeled block lets any failed lookup jump to the error path with id still holding the
    // identifier that failed. For example, if fi_crop is found but fi_group is not, id equals
    // R.id.fi_group at the break, and the message names that resource.
    missingId: {
      id = R.id.fi_crop;
      FilterItemView fiCrop = ViewBindings.findChildViewById(rootView, id);
      if (fiCrop == null) {
        break missingId;
      }

      id = R.id.fi_group;
      FilterItemView fiGroup = ViewBindings.findChildViewById(rootView, id);
      if (fiGroup == null) {
        break missingId;
      }

      id = R.id.fi_remove_filter;
      FilterItemView fiRemoveFilter = ViewBindings.findChildViewById(rootView, id);
      if (fiRemoveFilter == null) {
        break missingId;
      }

      id = R.id.fi_season;
      FilterItemView fiSeason = ViewBindings.findChildViewById(rootView, id);
      if (fiSeason == null) {
        break missingId;
      }

      id = R.id.ll_search_data;
      LinearLayout llSearchData = ViewBindings.findChildViewById(rootView, id);
      if (llSearchData == null) {
        break missingId;
      }

      id = R.id.ll_search_plate;
      LinearLayout llSearchPlate = ViewBindings.findChildViewById(rootView, id);
      if (llSearchPlate == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FieldFilterViewBinding((LinearLayout) rootView, fiCrop, fiGroup, fiRemoveFilter,
          fiSeason, llSearchData, llSearchPlate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
