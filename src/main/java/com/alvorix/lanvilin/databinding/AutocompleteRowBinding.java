/*
 * Gives typed access to the autocomplete_row layout, a LinearLayout with one name text view.
 * inflate builds the tree and delegates to bind, which checks the single view and then constructs
 * the binding.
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

public final class AutocompleteRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null in every returned binding, since bind throws before construction when
   * tv_autocomplete_name is absent.
   */
  @NonNull
  public final TextView tvAutocompleteName;

  private AutocompleteRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAutocompleteName) {
    this.rootView = rootView;
    this.tvAutocompleteName = tvAutocompleteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompleteRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompleteRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from parent; the
    // addView below attaches it only on request.
    View root = inflater.inflate(R.layout.autocomplete_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompleteRowBinding bind(@NonNull View rootView) {
    int id = R.id.tv_autocomplete_name;
    TextView tvAutocompleteName = ViewBindings.findChildViewById(rootView, id);
    if (tvAutocompleteName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast to LinearLayout ties this binding to that root type.
    return new AutocompleteRowBinding((LinearLayout) rootView, tvAutocompleteName);
  }
}
