/*
 * Binds the views of the fragment_sign_in layout to typed fields. inflate builds the tree and
 * passes its root to bind. bind looks up eleven required child views and one optional one, and
 * reuses the root itself as clSignIn. The result goes to the private constructor, so a returned
 * binding has every field set except possibly llSignIn1.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView authBackground;

  @NonNull
  public final Button btnLogIn;

  @NonNull
  public final Button btnSignInFacebook;

  @NonNull
  public final Button btnSignInGoogle;

  @NonNull
  public final Button btnSignUpEmail;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by a
   * child lookup.
   */
  @NonNull
  public final ConstraintLayout clSignIn;

  @NonNull
  public final LinearLayout llSignIn;

  /**
   * The only field that may be null: bind stores whatever the lookup returns without a check, so
   * callers must test it before use.
   */
  @Nullable
  public final LinearLayout llSignIn1;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvGetStarted;

  @NonNull
  public final TextView tvHaveAcc;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView tvPolicyTerms;

  private FragmentSignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView authBackground, @NonNull Button btnLogIn, @NonNull Button btnSignInFacebook,
      @NonNull Button btnSignInGoogle, @NonNull Button btnSignUpEmail,
      @NonNull ConstraintLayout clSignIn, @NonNull LinearLayout llSignIn,
      @Nullable LinearLayout llSignIn1, @NonNull TextView tvExplain, @NonNull TextView tvGetStarted,
      @NonNull TextView tvHaveAcc, @NonNull TextView tvOr, @NonNull TextView tvPolicyTerms) {
    this.rootView = rootView;
    this.authBackground = authBackground;
    this.btnLogIn = btnLogIn;
    this.btnSignInFacebook = btnSignInFacebook;
    this.btnSignInGoogle = btnSignInGoogle;
    this.btnSignUpEmail = btnSignUpEmail;
    this.clSignIn = clSignIn;
    this.llSignIn = llSignIn;
    this.llSignIn1 = llSignIn1;
    this.tvExplain = tvExplain;
    this.tvGetStarted = tvGetStarted;
    this.tvHaveAcc = tvHaveAcc;
    this.tvOr = tvOr;
    this.tvPolicyTerms = tvPolicyTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done separately below so that root
    // stays the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // A break from any lookup lands after this block, and id then names the view that was not
    // found.
    missingId: {
      id = R.id.auth_background;
      ImageView authBackground = ViewBindings.findChildViewById(rootView, id);
      if (authBackground == null) {
        break missingId;
      }

      id = R.id.btn_log_in;
      Button btnLogIn = ViewBindings.findChildViewById(rootView, id);
      if (btnLogIn == null) {
        break missingId;
      }

      id = R.id.btnSignInFacebook;
      Button btnSignInFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInFacebook == null) {
        break missingId;
      }

      id = R.id.btnSignInGoogle;
      Button btnSignInGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInGoogle == null) {
        break missingId;
      }

      id = R.id.btnSignUpEmail;
      Button btnSignUpEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUpEmail == null) {
        break missingId;
      }

      // clSignIn is the root view itself, taken by a cast rather than a lookup. This cast runs
      // after the five image and button lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once those five are found.
      ConstraintLayout clSignIn = (ConstraintLayout) rootView;

      id = R.id.ll_sign_in;
      LinearLayout llSignIn = ViewBindings.findChildViewById(rootView, id);
      if (llSignIn == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      id = R.id.ll_sign_in_1;
      // No null check follows, so a null result neither ends bind nor reaches the error message.
      // id is overwritten by the next assignment before any later lookup can fail.
      LinearLayout llSignIn1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvExplain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.tvGetStarted;
      TextView tvGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (tvGetStarted == null) {
        break missingId;
      }

      id = R.id.tvHaveAcc;
      TextView tvHaveAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveAcc == null) {
        break missingId;
      }

      id = R.id.tvOr;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tvPolicyTerms;
      TextView tvPolicyTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyTerms == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as clSignIn, so getRoot and clSignIn
      // return the same view.
      return new FragmentSignInBinding((ConstraintLayout) rootView, authBackground, btnLogIn,
          btnSignInFacebook, btnSignInGoogle, btnSignUpEmail, clSignIn, llSignIn, llSignIn1,
          tvExplain, tvGetStarted, tvHaveAcc, tvOr, tvPolicyTerms);
    }
    // For example, if tvOr is absent, id still holds R.id.tvOr when the break happens, and the
    // message ends in id/tvOr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
