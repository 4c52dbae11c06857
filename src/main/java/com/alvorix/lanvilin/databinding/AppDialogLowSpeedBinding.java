/*
 * Holds typed references to the views of the app_dialog_low_speed layout, so callers avoid
 * repeated view lookups. Either inflate overload creates the layout and hands its root to bind.
 * bind looks up the button, the two included switcher rows and the optional title, and then builds
 * the instance. Callers that already have an inflated root call bind directly. The fields are set
 * once at construction, so an instance reflects the view tree as it was when bound.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.core.ui.databinding.CoreItemSwitcherBinding;
import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class AppDialogLowSpeedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final CoreItemSwitcherBinding layoutDisengage;

  @NonNull
  public final CoreItemSwitcherBinding layoutLowSpeed;

  /**
   * Null when the inflated layout has no tv_title view, so callers must check it before use.
   */
  @Nullable
  public final AppCompatTextView tvTitle;

  private AppDialogLowSpeedBinding(@NonNull View rootView, @NonNull MaterialButton btnDone,
      @NonNull CoreItemSwitcherBinding layoutDisengage,
      @NonNull CoreItemSwitcherBinding layoutLowSpeed, @Nullable AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.layoutDisengage = layoutDisengage;
    this.layoutLowSpeed = layoutLowSpeed;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDialogLowSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDialogLowSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view; the addView below does the attaching. attachToParent true therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.app_dialog_low_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDialogLowSpeedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Example: if btn_done is found but layout_disengage is not, the break leaves id as
    // R.id.layout_disengage, and the exception message names that view.
    missingId: {
      id = R.id.btn_done;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.layout_disengage;
      View layoutDisengage = ViewBindings.findChildViewById(rootView, id);
      if (layoutDisengage == null) {
        break missingId;
      }
      CoreItemSwitcherBinding binding_layoutDisengage = CoreItemSwitcherBinding.bind(layoutDisengage);

      id = R.id.layout_low_speed;
      View layoutLowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutLowSpeed == null) {
        break missingId;
      }
      CoreItemSwitcherBinding binding_layoutLowSpeed = CoreItemSwitcherBinding.bind(layoutLowSpeed);

      // The title is optional and may be absent from some layout variants.
      id = R.id.tv_title;
      // No null check here, so a missing title still yields a binding, with tvTitle set to null.
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      return new AppDialogLowSpeedBinding(rootView, btnDone, binding_layoutDisengage,
          binding_layoutLowSpeed, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the error
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
