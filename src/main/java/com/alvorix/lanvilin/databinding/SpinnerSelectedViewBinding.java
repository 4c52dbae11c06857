/*
 * Binds spinner_selected_view, whose LinearLayout root holds one required TextView. inflate builds
 * the tree and bind looks that view up. bind constructs the holder on success and otherwise throws
 * NullPointerException with the view's resource name.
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

public final class SpinnerSelectedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customDropDownText;

  private SpinnerSelectedViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customDropDownText) {
    this.rootView = rootView;
    this.customDropDownText = customDropDownText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerSelectedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerSelectedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and is added to parent only when attachToParent is
    // true. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.spinner_selected_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerSelectedViewBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup there is one way out of the labeled block. id is set to
    // custom_drop_down_text before the search, so a failed search always reports that name.
    missingId: {
      id = R.id.custom_drop_down_text;
      TextView customDropDownText = ViewBindings.findChildViewById(rootView, id);
      if (customDropDownText == null) {
        break missingId;
      }

      return new SpinnerSelectedViewBinding((LinearLayout) rootView, customDropDownText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
