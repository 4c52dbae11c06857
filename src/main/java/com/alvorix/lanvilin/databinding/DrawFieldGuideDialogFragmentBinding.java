/*
 * Binds the draw_field_guide_dialog_fragment layout, a LinearLayout whose one bound child is an
 * ImageSwitcher exposed as imageSwitcher. Inflating through either inflate method and binding an
 * existing view both go through bind. bind fails with a NullPointerException naming the id when
 * the switcher is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DrawFieldGuideDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageSwitcher imageSwitcher;

  private DrawFieldGuideDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageSwitcher imageSwitcher) {
    this.rootView = rootView;
    this.imageSwitcher = imageSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawFieldGuideDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawFieldGuideDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the LinearLayout itself is returned; a given parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.draw_field_guide_dialog_fragment, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawFieldGuideDialogFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.image_switcher;
      ImageSwitcher imageSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitcher == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, otherwise this cast throws ClassCastException even after
      // the switcher was found.
      return new DrawFieldGuideDialogFragmentBinding((LinearLayout) rootView, imageSwitcher);
    }
    // Converts the id to its resource name so the message identifies which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
