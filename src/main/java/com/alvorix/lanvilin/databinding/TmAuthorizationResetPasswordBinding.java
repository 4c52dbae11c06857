/*
 * Binds the reset-password layout and gives typed access to its FrameLayout root, an email
 * TextInputLayout and a TextInputEditText. Callers get an instance either by inflating the layout
 * or by passing an already inflated root to bind. Both routes run the same lookups, which reject a
 * tree that lacks either view.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class TmAuthorizationResetPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText tietRestorePasswordEmail;

  @NonNull
  public final TextInputLayout tilRestorePasswordEmail;

  private TmAuthorizationResetPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText tietRestorePasswordEmail,
      @NonNull TextInputLayout tilRestorePasswordEmail) {
    this.rootView = rootView;
    this.tietRestorePasswordEmail = tietRestorePasswordEmail;
    this.tilRestorePasswordEmail = tilRestorePasswordEmail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmAuthorizationResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmAuthorizationResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; the check below attaches it, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tm_authorization_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmAuthorizationResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The edit text is looked up before its layout wrapper, so if both are absent, the reported
      // id is the edit text's.
      id = R.id.tietRestorePasswordEmail;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // fails at this assignment with ClassCastException, not with the missing-view exception.
      TextInputEditText tietRestorePasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (tietRestorePasswordEmail == null) {
        break missingId;
      }

      id = R.id.tilRestorePasswordEmail;
      TextInputLayout tilRestorePasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilRestorePasswordEmail == null) {
        break missingId;
      }

      return new TmAuthorizationResetPasswordBinding((FrameLayout) rootView,
          tietRestorePasswordEmail, tilRestorePasswordEmail);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
