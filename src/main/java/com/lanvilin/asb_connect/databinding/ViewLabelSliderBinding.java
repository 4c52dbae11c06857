/*
 * Binds the label slider layout, whose FrameLayout root is exposed both as the root and as
 * fmContainer, and whose Slider child is found by id. The inflate overloads delegate to bind,
 * which throws with the resource name of the slider id if that child is absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.slider.Slider;

public final class ViewLabelSliderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fmContainer;

  @NonNull
  public final Slider slider;

  private ViewLabelSliderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fmContainer,
      @NonNull Slider slider) {
    this.rootView = rootView;
    this.fmContainer = fmContainer;
    this.slider = slider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLabelSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLabelSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As with the other bindings, the view is inflated unattached and only added to the parent
    // when asked; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_label_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLabelSliderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself serves as fmContainer, so fmContainer and getRoot() return the same
      // object; this cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException, not with the missing-view message.
      FrameLayout fmContainer = (FrameLayout) rootView;

      id = R.id.slider;
      // This is the only child lookup, so the only id that can reach the throw is R.id.slider.
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      return new ViewLabelSliderBinding((FrameLayout) rootView, fmContainer, slider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
