/*
 * Binds the include_hotspot_tip layout, a MaterialCardView with a title and label/value text pairs
 * for a hotspot name and password. inflate builds the view tree and hands it to bind. bind takes
 * the root itself as the card and looks up the five text views below it in a fixed order. Any
 * lookup failure ends bind with a NullPointerException naming that ID, so callers get either a
 * complete binding or none.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class IncludeHotspotTipBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView mcvItemCredentials;

  @NonNull
  public final TextView tvHotspotNameLabel;

  @NonNull
  public final TextView tvHotspotNameValue;

  @NonNull
  public final TextView tvHotspotPasswordLabel;

  @NonNull
  public final TextView tvHotspotPasswordValue;

  @NonNull
  public final TextView tvHotspotTitle;

  private IncludeHotspotTipBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView mcvItemCredentials, @NonNull TextView tvHotspotNameLabel,
      @NonNull TextView tvHotspotNameValue, @NonNull TextView tvHotspotPasswordLabel,
      @NonNull TextView tvHotspotPasswordValue, @NonNull TextView tvHotspotTitle) {
    this.rootView = rootView;
    this.mcvItemCredentials = mcvItemCredentials;
    this.tvHotspotNameLabel = tvHotspotNameLabel;
    this.tvHotspotNameValue = tvHotspotNameValue;
    this.tvHotspotPasswordLabel = tvHotspotPasswordLabel;
    this.tvHotspotPasswordValue = tvHotspotPasswordValue;
    this.tvHotspotTitle = tvHotspotTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHotspotTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHotspotTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_hotspot_tip, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHotspotTipBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Taken from the root before any lookup, since findChildViewById searches only below the
      // root and would not find the card. The cast throws ClassCastException if the root is some
      // other view type.
      MaterialCardView mcvItemCredentials = (MaterialCardView) rootView;

      id = R.id.tv_hotspot_name_label;
      TextView tvHotspotNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_name_value;
      TextView tvHotspotNameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotNameValue == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_password_label;
      TextView tvHotspotPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_password_value;
      TextView tvHotspotPasswordValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotPasswordValue == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_title;
      TextView tvHotspotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotTitle == null) {
        break missingId;
      }

      // rootView and mcvItemCredentials are the same object, cast the same way.
      return new IncludeHotspotTipBinding((MaterialCardView) rootView, mcvItemCredentials,
          tvHotspotNameLabel, tvHotspotNameValue, tvHotspotPasswordLabel, tvHotspotPasswordValue,
          tvHotspotTitle);
    }
    // Reports the first failed lookup. For example, with the name label and value present but
    // tv_hotspot_password_label absent, id was last set to that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
