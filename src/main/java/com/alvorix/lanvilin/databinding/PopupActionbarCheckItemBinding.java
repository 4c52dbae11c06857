/*
 * Binds the popup_actionbar_check_item layout, whose LinearLayout root also serves as the button
 * field, together with a CheckBox found by ID. bind takes the root as the button without any
 * lookup, then finds the CheckBox and throws naming check if it is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PopupActionbarCheckItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout button;

  @NonNull
  public final CheckBox check;

  private PopupActionbarCheckItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout button, @NonNull CheckBox check) {
    this.rootView = rootView;
    this.button = button;
    this.check = check;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupActionbarCheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupActionbarCheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root returned is the layout's own LinearLayout.
    View root = inflater.inflate(R.layout.popup_actionbar_check_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupActionbarCheckItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // button is the root view itself, cast to LinearLayout, so button and getRoot() return the
      // same object. No ID is needed, and this step never breaks out.
      LinearLayout button = (LinearLayout) rootView;

      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      return new PopupActionbarCheckItemBinding((LinearLayout) rootView, button, check);
    }
    // Only the check lookup can fail, so the message always names the check ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
