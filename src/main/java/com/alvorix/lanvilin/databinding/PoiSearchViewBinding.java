/*
 * Binds the poi_search_view layout, a LinearLayout with five FilterItemView children and two
 * LinearLayout containers, to final public fields. inflate creates the tree from the layout
 * resource and hands its root to bind. bind resolves the seven IDs in a fixed order and returns an
 * instance only when all are present.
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

public final class PoiSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterItemView fiDate;

  @NonNull
  public final FilterItemView fiField;

  @NonNull
  public final FilterItemView fiGroup;

  @NonNull
  public final FilterItemView fiRemoveFilter;

  @NonNull
  public final FilterItemView fiType;

  @NonNull
  public final LinearLayout llSearchData;

  @NonNull
  public final LinearLayout llSearchPlate;

  private PoiSearchViewBinding(@NonNull LinearLayout rootView, @NonNull FilterItemView fiDate,
      @NonNull FilterItemView fiField, @NonNull FilterItemView fiGroup,
      @NonNull FilterItemView fiRemoveFilter, @NonNull FilterItemView fiType,
      @NonNull LinearLayout llSearchData, @NonNull LinearLayout llSearchPlate) {
    this.rootView = rootView;
    this.fiDate = fiDate;
    this.fiField = fiField;
    this.fiGroup = fiGroup;
    this.fiRemoveFilter = fiRemoveFilter;
    this.fiType = fiType;
    this.llSearchData = llSearchData;
    this.llSearchPlate = llSearchPlate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters from parent without adding it,
    // and returns the inflated root instead of parent.
    View root = inflater.inflate(R.layout.poi_search_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiSearchViewBinding bind(@NonNull View rootView) {
    // id is rewritten before each of the seven lookups, so at a break it names the lookup that
    // failed.
    int id;
    missingId: {
      id = R.id.fi_date;
      // findChildViewById searches the subtrees under rootView, so each ID may sit at any depth
      // beneath the root, not only as a direct child.
      FilterItemView fiDate = ViewBindings.findChildViewById(rootView, id);
      if (fiDate == null) {
        break missingId;
      }

      id = R.id.fi_field;
      FilterItemView fiField = ViewBindings.findChildViewById(rootView, id);
      if (fiField == null) {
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

      id = R.id.fi_type;
      // Each filter lookup assigns to a FilterItemView variable, so a view of another class under
      // one of these IDs throws ClassCastException here instead of the missing-view exception.
      FilterItemView fiType = ViewBindings.findChildViewById(rootView, id);
      if (fiType == null) {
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

      // The root cast means poi_search_view must keep a LinearLayout at its top.
      return new PoiSearchViewBinding((LinearLayout) rootView, fiDate, fiField, fiGroup,
          fiRemoveFilter, fiType, llSearchData, llSearchPlate);
    }
    // For example, if fi_group is missing, lookups stop there and the message names fi_group, even
    // if fi_type or later IDs are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
