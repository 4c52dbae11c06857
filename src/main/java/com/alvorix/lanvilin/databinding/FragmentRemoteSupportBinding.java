/*
 * Binds the remote-support layout, a ConstraintLayout with a redirect button, an image and two
 * text views, to typed final fields. Both inflate overloads pass the built tree to bind, which
 * resolves the four children in a fixed order and constructs the binding only when all are
 * present.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class FragmentRemoteSupportBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout, a type the cast in bind guarantees.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRedirect;

  @NonNull
  public final ImageView ivAnyDesk;

  @NonNull
  public final TextView tvInform;

  @NonNull
  public final TextView tvInformTitle;

  private FragmentRemoteSupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRedirect, @NonNull ImageView ivAnyDesk, @NonNull TextView tvInform,
      @NonNull TextView tvInformTitle) {
    this.rootView = rootView;
    this.btnRedirect = btnRedirect;
    this.ivAnyDesk = ivAnyDesk;
    this.tvInform = tvInform;
    this.tvInformTitle = tvInformTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the addView below attaches it, so a true attachToParent with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.fragment_remote_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteSupportBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current search, so the message after the block names the first absent view;
    // btn_redirect is checked first and tv_inform_title last.
    missingId: {
      id = R.id.btn_redirect;
      MaterialButton btnRedirect = ViewBindings.findChildViewById(rootView, id);
      if (btnRedirect == null) {
        break missingId;
      }

      id = R.id.iv_any_desk;
      ImageView ivAnyDesk = ViewBindings.findChildViewById(rootView, id);
      if (ivAnyDesk == null) {
        break missingId;
      }

      id = R.id.tv_inform;
      TextView tvInform = ViewBindings.findChildViewById(rootView, id);
      if (tvInform == null) {
        break missingId;
      }

      id = R.id.tv_inform_title;
      TextView tvInformTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInformTitle == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout even when all four children were found.
      return new FragmentRemoteSupportBinding((ConstraintLayout) rootView, btnRedirect, ivAnyDesk,
          tvInform, tvInformTitle);
    }
    // Only reached by a break; the stored ID becomes its full resource name in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
