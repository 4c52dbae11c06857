/*
 * Binds R.layout.task_search_view, exposing six FilterItemView children and two LinearLayout
 * containers under a LinearLayout root. inflate creates the tree and hands it to bind. bind finds
 * each of the eight children in a fixed order and throws a NullPointerException naming the first
 * id not found. All references are set once in the private constructor and never change.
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

public final class TaskSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * FilterItemView is a project view class. Each fi_ lookup is typed to it, so a view with that id
   * but another class throws ClassCastException at assignment.
   */
  @NonNull
  public final FilterItemView fiCrop;

  @NonNull
  public final FilterItemView fiDate;

  @NonNull
  public final FilterItemView fiField;

  /**
   * Bound with the same type and rules as the other five filter items, and required by bind just
   * like them.
   */
  @NonNull
  public final FilterItemView fiRemoveFilter;

  @NonNull
  public final FilterItemView fiType;

  @NonNull
  public final FilterItemView fiUser;

  @NonNull
  public final LinearLayout llSearchData;

  @NonNull
  public final LinearLayout llSearchPlate;

  /**
   * Private, so instances come only from bind, which passes the eight children in declaration
   * order after the root.
   */
  private TaskSearchViewBinding(@NonNull LinearLayout rootView, @NonNull FilterItemView fiCrop,
      @NonNull FilterItemView fiDate, @NonNull FilterItemView fiField,
      @NonNull FilterItemView fiRemoveFilter, @NonNull FilterItemView fiType,
      @NonNull FilterItemView fiUser, @NonNull LinearLayout llSearchData,
      @NonNull LinearLayout llSearchPlate) {
    this.rootView = rootView;
    this.fiCrop = fiCrop;
    this.fiDate = fiDate;
    this.fiField = fiField;
    this.fiRemoveFilter = fiRemoveFilter;
    this.fiType = fiType;
    this.fiUser = fiUser;
    this.llSearchData = llSearchData;
    this.llSearchPlate = llSearchPlate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root without attaching. Attachment happens via
    // addView only when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.task_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskSearchViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    // The order is fi_crop, fi_date, fi_field, fi_remove_filter, fi_type, fi_user, ll_search_data,
    // ll_search_plate. With fi_date and ll_search_plate both absent, the error names fi_date.
    missingId: {
      id = R.id.fi_crop;
      FilterItemView fiCrop = ViewBindings.findChildViewById(rootView, id);
      if (fiCrop == null) {
        break missingId;
      }

      id = R.id.fi_date;
      FilterItemView fiDate = ViewBindings.findChildViewById(rootView, id);
      if (fiDate == null) {
        break missingId;
      }

      id = R.id.fi_field;
      FilterItemView fiField = ViewBindings.findChildViewById(rootView, id);
      if (fiField == null) {
        break missingId;
      }

      id = R.id.fi_remove_filter;
      FilterItemView fiRemoveFilter = ViewBindings.findChildViewById(rootView, id);
      if (fiRemoveFilter == null) {
        break missingId;
      }

      id = R.id.fi_type;
      FilterItemView fiType = ViewBindings.findChildViewById(rootView, id);
      if (fiType == null) {
        break missingId;
      }

      id = R.id.fi_user;
      FilterItemView fiUser = ViewBindings.findChildViewById(rootView, id);
      if (fiUser == null) {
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

      // Reached only when all eight lookups succeed. The root cast throws ClassCastException for
      // any root that is not a LinearLayout.
      return new TaskSearchViewBinding((LinearLayout) rootView, fiCrop, fiDate, fiField,
          fiRemoveFilter, fiType, fiUser, llSearchData, llSearchPlate);
    }
    // id still holds the id that failed, and getResourceName turns it into the name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
