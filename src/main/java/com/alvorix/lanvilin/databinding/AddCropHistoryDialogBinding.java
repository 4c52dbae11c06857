/*
 * Gives typed access to the add_crop_history_dialog layout: its LinearLayout root and two
 * AutoCompleteTextView children. Both inflate overloads inflate the layout, attach it only if
 * asked, and pass the root to bind. bind looks up each child by id and either builds the binding
 * or throws, naming the first id it could not find.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AddCropHistoryDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView tvCrop;

  @NonNull
  public final AutoCompleteTextView tvPeriod;

  private AddCropHistoryDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView tvCrop, @NonNull AutoCompleteTextView tvPeriod) {
    this.rootView = rootView;
    this.tvCrop = tvCrop;
    this.tvPeriod = tvPeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCropHistoryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCropHistoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so the view returned
    // is the layout's own root and never the parent; a caller passing attachToParent true must
    // also pass a non-null parent.
    View root = inflater.inflate(R.layout.add_crop_history_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCropHistoryDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still holding that lookup's id, so the
    // code after the block runs only on failure, while success returns from inside it.
    missingId: {
      id = R.id.tv_crop;
      AutoCompleteTextView tvCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop == null) {
        break missingId;
      }

      id = R.id.tv_period;
      AutoCompleteTextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      return new AddCropHistoryDialogBinding((LinearLayout) rootView, tvCrop, tvPeriod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
