/*
 * Binds spinner_single_line, a LinearLayout root with one required TextView. Both inflate
 * overloads end in bind, which finds that TextView by id. bind returns the holder if the view is
 * found and throws NullPointerException naming the id if it is not.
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

public final class SpinnerSingleLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView spinnerSingleText;

  private SpinnerSingleLineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView spinnerSingleText) {
    this.rootView = rootView;
    this.spinnerSingleText = spinnerSingleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerSingleLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerSingleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params from it. Whether the root
    // joins the parent depends solely on attachToParent and the addView call that follows.
    View root = inflater.inflate(R.layout.spinner_single_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerSingleLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view with this id that is not a TextView makes the assignment throw ClassCastException
      // before the null check runs.
      id = R.id.spinner_single_text;
      TextView spinnerSingleText = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSingleText == null) {
        break missingId;
      }

      return new SpinnerSingleLineBinding((LinearLayout) rootView, spinnerSingleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
