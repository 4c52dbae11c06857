/*
 * Binds the crop history list layout: an add-new button, an empty-list title and the RecyclerView
 * for the history rows. Both inflate methods end in bind, which resolves all three views and fails
 * on the first missing one. A returned instance therefore never holds a null view.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class CropHistoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddNew;

  @NonNull
  public final MaterialTextView emptyListTitle;

  @NonNull
  public final RecyclerView rvCropHistoryList;

  private CropHistoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddNew, @NonNull MaterialTextView emptyListTitle,
      @NonNull RecyclerView rvCropHistoryList) {
    this.rootView = rootView;
    this.btnAddNew = btnAddNew;
    this.emptyListTitle = emptyListTitle;
    this.rvCropHistoryList = rvCropHistoryList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the root afterwards keeps layout params from
    // the parent while the caller decides on attaching. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.crop_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropHistoryListBinding bind(@NonNull View rootView) {
    int id;
    // Views are resolved in a fixed order, and id always holds the one just looked up. On a break
    // it therefore points at the first view that was absent.
    missingId: {
      id = R.id.btn_add_new;
      MaterialButton btnAddNew = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNew == null) {
        break missingId;
      }

      id = R.id.empty_list_title;
      MaterialTextView emptyListTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyListTitle == null) {
        break missingId;
      }

      id = R.id.rv_crop_history_list;
      RecyclerView rvCropHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (rvCropHistoryList == null) {
        break missingId;
      }

      return new CropHistoryListBinding((ConstraintLayout) rootView, btnAddNew, emptyListTitle,
          rvCropHistoryList);
    }
    // Converting the numeric ID to its resource name gives a readable message instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
