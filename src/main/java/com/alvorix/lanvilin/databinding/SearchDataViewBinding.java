/*
 * Binds the search_data_view layout, a LinearLayout root with three FilterItemView children and
 * one TextView. inflate creates the tree and passes it to bind. bind looks up the four children in
 * declaration order and stops at the first one not found, throwing with its id name. A returned
 * instance therefore has every field non-null, and it keeps no state beyond these view references.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.filters.FilterItemView;

public final class SearchDataViewBinding implements ViewBinding {
  /**
   * The LinearLayout root; getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterItemView fiCancel;

  @NonNull
  public final FilterItemView fiSave;

  @NonNull
  public final FilterItemView fiSelectedItem;

  @NonNull
  public final TextView tvSelectedName;

  private SearchDataViewBinding(@NonNull LinearLayout rootView, @NonNull FilterItemView fiCancel,
      @NonNull FilterItemView fiSave, @NonNull FilterItemView fiSelectedItem,
      @NonNull TextView tvSelectedName) {
    this.rootView = rootView;
    this.fiCancel = fiCancel;
    this.fiSave = fiSave;
    this.fiSelectedItem = fiSelectedItem;
    this.tvSelectedName = tvSelectedName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given; parent only informs the root's
    // layout params.
    View root = inflater.inflate(R.layout.search_data_view, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchDataViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before every lookup is what lets the code after this block name the missing view;
    // the block is left only by a break or by the return.
    missingId: {
      id = R.id.fi_cancel;
      // The lookup returns whatever view carries fi_cancel and the assignment casts it; a view of
      // another class with that id raises ClassCastException, not the missing-view message.
      FilterItemView fiCancel = ViewBindings.findChildViewById(rootView, id);
      if (fiCancel == null) {
        break missingId;
      }

      id = R.id.fi_save;
      FilterItemView fiSave = ViewBindings.findChildViewById(rootView, id);
      if (fiSave == null) {
        break missingId;
      }

      id = R.id.fi_selected_item;
      FilterItemView fiSelectedItem = ViewBindings.findChildViewById(rootView, id);
      if (fiSelectedItem == null) {
        break missingId;
      }

      id = R.id.tv_selected_name;
      TextView tvSelectedName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException here.
      return new SearchDataViewBinding((LinearLayout) rootView, fiCancel, fiSave, fiSelectedItem,
          tvSelectedName);
    }
    // Reports only the first missing id, for example id/fi_save when fi_cancel exists but fi_save
    // does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
