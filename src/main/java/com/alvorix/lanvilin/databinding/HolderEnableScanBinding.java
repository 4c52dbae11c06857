/*
 * Binds the holder_enable_scan layout to typed fields: a failure image, a failure message and two
 * text views used as buttons. Both inflate overloads end in bind. bind looks up every required
 * child and builds the instance only after all of them are found, so a binding never holds a null
 * view.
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

import com.alvorix.lanvilin.R;

public final class HolderEnableScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFailed;

  @NonNull
  public final TextView tvBlackButton;

  @NonNull
  public final TextView tvFailedMessage;

  @NonNull
  public final TextView tvYellowButton;

  private HolderEnableScanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFailed,
      @NonNull TextView tvBlackButton, @NonNull TextView tvFailedMessage,
      @NonNull TextView tvYellowButton) {
    this.rootView = rootView;
    this.ivFailed = ivFailed;
    this.tvBlackButton = tvBlackButton;
    this.tvFailedMessage = tvFailedMessage;
    this.tvYellowButton = tvYellowButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderEnableScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderEnableScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and addView below does the attaching, so the
    // returned root is the layout rather than the parent. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.holder_enable_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderEnableScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last id searched, so a break leaves the missing one for the message. For
    // example, if tv_failed_message is absent, tv_yellow_button is never searched and the
    // exception names tv_failed_message.
    missingId: {
      id = R.id.iv_failed;
      ImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivFailed == null) {
        break missingId;
      }

      id = R.id.tv_black_button;
      TextView tvBlackButton = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackButton == null) {
        break missingId;
      }

      id = R.id.tv_failed_message;
      TextView tvFailedMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFailedMessage == null) {
        break missingId;
      }

      id = R.id.tv_yellow_button;
      TextView tvYellowButton = ViewBindings.findChildViewById(rootView, id);
      if (tvYellowButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new HolderEnableScanBinding((ConstraintLayout) rootView, ivFailed, tvBlackButton,
          tvFailedMessage, tvYellowButton);
    }
    // getResourceName turns the numeric id into its resource name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
