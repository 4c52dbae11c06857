/*
 * Inflates or wraps the bip_sound_alert_row layout and keeps typed references to its
 * ConstraintLayout root, an ImageView and a SwitchCompat. Both inflate overloads end in bind. bind
 * looks up each child by id and builds the object only when every one is found. Otherwise it
 * throws, naming the first id it could not find.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class BipSoundAlertRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSoundAlert;

  @NonNull
  public final SwitchCompat sBip;

  private BipSoundAlertRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSoundAlert, @NonNull SwitchCompat sBip) {
    this.rootView = rootView;
    this.ivSoundAlert = ivSoundAlert;
    this.sBip = sBip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BipSoundAlertRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BipSoundAlertRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so inflation can use the parent's layout
    // params without adding the view. Attaching is done by hand below, so attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.bip_sound_alert_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BipSoundAlertRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so when a break leaves this block it still holds the id
    // that failed. For example, if iv_sound_alert is found but s_bip is not, the message names
    // s_bip.
    missingId: {
      id = R.id.iv_sound_alert;
      ImageView ivSoundAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivSoundAlert == null) {
        break missingId;
      }

      id = R.id.s_bip;
      SwitchCompat sBip = ViewBindings.findChildViewById(rootView, id);
      if (sBip == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new BipSoundAlertRowBinding((ConstraintLayout) rootView, ivSoundAlert, sBip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
