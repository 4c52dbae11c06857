/*
 * Binds the log-in layout's views to typed final fields so callers can reach them without repeated
 * lookups. Callers either inflate the layout through inflate, which delegates to bind, or pass an
 * already inflated root straight to bind. bind looks up each required child by id and hands the
 * results to the private constructor. A missing child stops construction with an exception that
 * names the absent id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class FragmentLogInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogIn;

  @NonNull
  public final LinearLayout llLogIn;

  @NonNull
  public final LinearLayout llLogIn1;

  @NonNull
  public final TextInputEditText tietEmail;

  @NonNull
  public final TextInputEditText tietPassword;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final Toolbar toolbarLogIn;

  @NonNull
  public final TextView tvCantSignIn;

  @NonNull
  public final TextView tvDontHaveAccount;

  @NonNull
  public final TextView tvForgotPassword;

  private FragmentLogInBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogIn,
      @NonNull LinearLayout llLogIn, @NonNull LinearLayout llLogIn1,
      @NonNull TextInputEditText tietEmail, @NonNull TextInputEditText tietPassword,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilPassword,
      @NonNull Toolbar toolbarLogIn, @NonNull TextView tvCantSignIn,
      @NonNull TextView tvDontHaveAccount, @NonNull TextView tvForgotPassword) {
    this.rootView = rootView;
    this.btnLogIn = btnLogIn;
    this.llLogIn = llLogIn;
    this.llLogIn1 = llLogIn1;
    this.tietEmail = tietEmail;
    this.tietPassword = tietPassword;
    this.tilEmail = tilEmail;
    this.tilPassword = tilPassword;
    this.toolbarLogIn = toolbarLogIn;
    this.tvCantSignIn = tvCantSignIn;
    this.tvDontHaveAccount = tvDontHaveAccount;
    this.tvForgotPassword = tvForgotPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type is narrowed to LinearLayout, which the covariant override of the ViewBinding
    // method allows.
    return rootView;
  }

  @NonNull
  public static FragmentLogInBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and attaching is done by
    // hand below; when attachToParent is true, parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.fragment_log_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogInBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error below.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. Lookups
    // run in a fixed order, so if several views are missing only the first is reported.
    missingId: {
      id = R.id.btnLogIn;
      Button btnLogIn = ViewBindings.findChildViewById(rootView, id);
      if (btnLogIn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      LinearLayout llLogIn = (LinearLayout) rootView;

      id = R.id.ll_log_in_1;
      LinearLayout llLogIn1 = ViewBindings.findChildViewById(rootView, id);
      if (llLogIn1 == null) {
        break missingId;
      }

      id = R.id.tietEmail;
      TextInputEditText tietEmail = ViewBindings.findChildViewById(rootView, id);
      if (tietEmail == null) {
        break missingId;
      }

      id = R.id.tietPassword;
      TextInputEditText tietPassword = ViewBindings.findChildViewById(rootView, id);
      if (tietPassword == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.toolbar_log_in;
      Toolbar toolbarLogIn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogIn == null) {
        break missingId;
      }

      id = R.id.tv_cant_sign_in;
      TextView tvCantSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCantSignIn == null) {
        break missingId;
      }

      id = R.id.tv_dont_have_account;
      TextView tvDontHaveAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDontHaveAccount == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      return new FragmentLogInBinding((LinearLayout) rootView, btnLogIn, llLogIn, llLogIn1,
          tietEmail, tietPassword, tilEmail, tilPassword, toolbarLogIn, tvCantSignIn,
          tvDontHaveAccount, tvForgotPassword);
    }
    // Converts the numeric id into its resource name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a successful bind always yields non-null fields,
    // matching their @NonNull annotations.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
