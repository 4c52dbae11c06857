/*
 * Binds the include_tip layout, a MaterialCardView holding one tip text view. inflate builds the
 * tree and calls bind. bind uses the root as the card and finds tvTip beneath it, throwing if that
 * view is absent.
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

public final class IncludeTipBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, under a second name.
   */
  @NonNull
  public final MaterialCardView mcvItemInternet;

  @NonNull
  public final TextView tvTip;

  private IncludeTipBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView mcvItemInternet, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.mcvItemInternet = mcvItemInternet;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the card itself. addView attaches it only when
    // asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.include_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTipBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Not searched for, because findChildViewById looks only below the root. The card is
      // therefore the cast root, and the cast throws ClassCastException for any other root type.
      MaterialCardView mcvItemInternet = (MaterialCardView) rootView;

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new IncludeTipBinding((MaterialCardView) rootView, mcvItemInternet, tvTip);
    }
    // Only a missing tv_tip can reach this line, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
