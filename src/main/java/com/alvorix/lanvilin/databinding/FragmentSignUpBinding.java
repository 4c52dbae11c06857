/*
 * Binds the views of the fragment_sign_up layout to typed fields. inflate builds the tree and
 * passes its root to bind. bind looks up twelve required child views and takes the root itself as
 * llSignUpFragment. A missing child ends bind with an exception, so a returned binding has no null
 * field.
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

public final class FragmentSignUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSignUp;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by a
   * lookup.
   */
  @NonNull
  public final LinearLayout llSignUpFragment;

  /**
   * A separate child view from llSignUpFragment; it is required, so its absence ends bind with an
   * exception.
   */
  @NonNull
  public final LinearLayout llSignUpFragment1;

  @NonNull
  public final TextInputEditText tietEmail;

  @NonNull
  public final TextInputEditText tietName;

  @NonNull
  public final TextInputEditText tietPassword;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilPassword;

  /**
   * The androidx appcompat Toolbar; the generic cast in bind makes a view of another Toolbar class
   * throw ClassCastException.
   */
  @NonNull
  public final Toolbar toolbarSignUp;

  @NonNull
  public final TextView tvCantSignUp;

  @NonNull
  public final TextView tvNotSupportCharacter;

  @NonNull
  public final TextView tvPolicyTerms;

  private FragmentSignUpBinding(@NonNull LinearLayout rootView, @NonNull Button btnSignUp,
      @NonNull LinearLayout llSignUpFragment, @NonNull LinearLayout llSignUpFragment1,
      @NonNull TextInputEditText tietEmail, @NonNull TextInputEditText tietName,
      @NonNull TextInputEditText tietPassword, @NonNull TextInputLayout tilEmail,
      @NonNull TextInputLayout tilName, @NonNull TextInputLayout tilPassword,
      @NonNull Toolbar toolbarSignUp, @NonNull TextView tvCantSignUp,
      @NonNull TextView tvNotSupportCharacter, @NonNull TextView tvPolicyTerms) {
    this.rootView = rootView;
    this.btnSignUp = btnSignUp;
    this.llSignUpFragment = llSignUpFragment;
    this.llSignUpFragment1 = llSignUpFragment1;
    this.tietEmail = tietEmail;
    this.tietName = tietName;
    this.tietPassword = tietPassword;
    this.tilEmail = tilEmail;
    this.tilName = tilName;
    this.tilPassword = tilPassword;
    this.toolbarSignUp = toolbarSignUp;
    this.tvCantSignUp = tvCantSignUp;
    this.tvNotSupportCharacter = tvNotSupportCharacter;
    this.tvPolicyTerms = tvPolicyTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so that root stays the inflated layout; the parent only
    // contributes layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this block with id still set to the failing id, which the
    // code after the block turns into a message.
    missingId: {
      id = R.id.btnSignUp;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      // This cast runs after only the btnSignUp lookup. If the root is not a LinearLayout,
      // ClassCastException is thrown before any later missing view can be reported.
      LinearLayout llSignUpFragment = (LinearLayout) rootView;

      id = R.id.ll_sign_up_fragment_1;
      LinearLayout llSignUpFragment1 = ViewBindings.findChildViewById(rootView, id);
      if (llSignUpFragment1 == null) {
        break missingId;
      }

      id = R.id.tiet_email;
      TextInputEditText tietEmail = ViewBindings.findChildViewById(rootView, id);
      if (tietEmail == null) {
        break missingId;
      }

      id = R.id.tietName;
      TextInputEditText tietName = ViewBindings.findChildViewById(rootView, id);
      if (tietName == null) {
        break missingId;
      }

      id = R.id.tiet_password;
      TextInputEditText tietPassword = ViewBindings.findChildViewById(rootView, id);
      if (tietPassword == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tilName;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.toolbar_sign_up;
      // The generic result is cast to androidx Toolbar here, so a mismatched type fails at this
      // line rather than being treated as missing.
      Toolbar toolbarSignUp = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSignUp == null) {
        break missingId;
      }

      id = R.id.tv_cant_sign_up;
      TextView tvCantSignUp = ViewBindings.findChildViewById(rootView, id);
      if (tvCantSignUp == null) {
        break missingId;
      }

      id = R.id.tv_not_support_character;
      TextView tvNotSupportCharacter = ViewBindings.findChildViewById(rootView, id);
      if (tvNotSupportCharacter == null) {
        break missingId;
      }

      id = R.id.tvPolicyTerms;
      TextView tvPolicyTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyTerms == null) {
        break missingId;
      }

      // The root is cast again for the first argument and is also passed as llSignUpFragment, so
      // getRoot and llSignUpFragment return the same view.
      return new FragmentSignUpBinding((LinearLayout) rootView, btnSignUp, llSignUpFragment,
          llSignUpFragment1, tietEmail, tietName, tietPassword, tilEmail, tilName, tilPassword,
          toolbarSignUp, tvCantSignUp, tvNotSupportCharacter, tvPolicyTerms);
    }
    // For example, if the email edit text is absent, id still holds R.id.tiet_email and the
    // message ends in id/tiet_email.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is unchecked, so callers of bind and of both inflate overloads need no
    // throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
