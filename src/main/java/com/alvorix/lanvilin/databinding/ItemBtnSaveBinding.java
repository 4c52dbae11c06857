/*
 * Binds the item_btn_save layout, a FrameLayout root wrapping a single MaterialButton, and exposes
 * that button to callers. Each way in, whether inflating fresh or binding a root that already
 * exists, passes through bind. bind checks that the button is present before any binding object is
 * built.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class ItemBtnSaveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  private ItemBtnSaveBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnSave) {
    this.rootView = rootView;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBtnSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's own root parameters are not resolved against any
    // container, and the result is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBtnSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_btn_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBtnSaveBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw a ClassCastException.
      return new ItemBtnSaveBinding((FrameLayout) rootView, btnSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
