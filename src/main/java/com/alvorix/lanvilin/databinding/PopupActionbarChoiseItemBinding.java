/*
 * Binds the popup_actionbar_choise_item layout: its LinearLayout root serves as both rootView and
 * the button field, and a RadioButton is found by ID. inflate builds the tree and delegates to
 * bind, which throws naming the radio ID when that child is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PopupActionbarChoiseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout button;

  @NonNull
  public final RadioButton radio;

  private PopupActionbarChoiseItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout button, @NonNull RadioButton radio) {
    this.rootView = rootView;
    this.button = button;
    this.radio = radio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupActionbarChoiseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupActionbarChoiseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here returns the inflated LinearLayout, which bind casts to fill both rootView
    // and button.
    View root = inflater.inflate(R.layout.popup_actionbar_choise_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupActionbarChoiseItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is made for button. A root that is not a LinearLayout throws ClassCastException
      // here, before radio is searched.
      LinearLayout button = (LinearLayout) rootView;

      id = R.id.radio;
      RadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      return new PopupActionbarChoiseItemBinding((LinearLayout) rootView, button, radio);
    }
    // With a single lookup, id always equals R.id.radio when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
