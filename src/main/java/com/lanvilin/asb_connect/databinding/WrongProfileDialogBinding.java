/*
 * Wraps the wrong-profile dialog layout, whose root is a ConstraintLayout and which has no child
 * views bound to fields. With nothing to look up, bind only checks for null and casts the root.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;

public final class WrongProfileDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WrongProfileDialogBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrongProfileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrongProfileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to the parent only on request; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.wrong_profile_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrongProfileDialogBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only guard, and it reports "rootView"
    // instead of failing later without a name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WrongProfileDialogBinding((ConstraintLayout) rootView);
  }
}
