/*
 * Binds the critical sign-in layout, a FrameLayout root with three sign-in buttons and three text
 * views, so callers reach those views directly. All six children are required: bind returns a
 * binding only if every one is found, and otherwise throws naming the first missing id. Unlike the
 * ConstraintLayout bindings, getRoot here returns a FrameLayout.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Instances exist only through bind, so every public field is non-null.
 */
public final class FragmentCriticalSignInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSignInEmail;

  @NonNull
  public final Button btnSignInFacebook;

  @NonNull
  public final Button btnSignInGoogle;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvGetStarted;

  @NonNull
  public final TextView tvOr;

  private FragmentCriticalSignInBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnSignInEmail, @NonNull Button btnSignInFacebook,
      @NonNull Button btnSignInGoogle, @NonNull TextView tvExplain, @NonNull TextView tvGetStarted,
      @NonNull TextView tvOr) {
    this.rootView = rootView;
    this.btnSignInEmail = btnSignInEmail;
    this.btnSignInFacebook = btnSignInFacebook;
    this.btnSignInGoogle = btnSignInGoogle;
    this.tvExplain = tvExplain;
    this.tvGetStarted = tvGetStarted;
    this.tvOr = tvOr;
  }

  /**
   * The narrowed return type lets callers use FrameLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCriticalSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCriticalSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, which bind expects; with true,
    // inflate would hand back parent instead.
    View root = inflater.inflate(R.layout.fragment_critical_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout, else the final cast throws ClassCastException. The ids here
   * are camelCase (btnSignInEmail), unlike the snake_case ids in the other bindings, so resource
   * names in error messages follow that form.
   */
  @NonNull
  public static FragmentCriticalSignInBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; a missing required view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btnSignInEmail;
      Button btnSignInEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInEmail == null) {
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

      id = R.id.tvOr;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      // All six views were found. The cast happens only now, so a wrong root type surfaces after
      // the lookups succeed.
      return new FragmentCriticalSignInBinding((FrameLayout) rootView, btnSignInEmail,
          btnSignInFacebook, btnSignInGoogle, tvExplain, tvGetStarted, tvOr);
    }
    // id holds the first missing of the six ids, checked in the order email, Facebook, Google,
    // explain, get started, or.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
