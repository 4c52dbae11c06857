/*
 * Holds typed references to the views of the fragment_asb_ntrip_providers_hint layout under a
 * LinearLayoutCompat root. inflate creates the tree, and bind resolves each child by id. bind
 * builds the holder only when all six required views are present; otherwise it throws with the
 * name of the first one missing. Five lookups are taken as they come without checks, so those
 * fields may be null and callers must test them.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAsbNtripProvidersHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  @Nullable
  public final ImageView imNtripName;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  /**
   * Required: bind throws if this container is absent.
   */
  @NonNull
  public final LinearLayoutCompat llNtripStatus;

  @NonNull
  public final CircularProgressIndicator pbGpsQualityProgress;

  @NonNull
  public final CircularProgressIndicator pbRssiQualityProgress;

  @NonNull
  public final TextView tvConnectionQuality;

  @Nullable
  public final TextView tvNtrip;

  @Nullable
  public final TextView tvNtripName;

  @NonNull
  public final AppCompatTextView tvRssiQuality;

  @NonNull
  public final StatusTextView tvStatus;

  /**
   * Private; bind is its only caller, after the required checks have passed.
   */
  private FragmentAsbNtripProvidersHintBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnLearnMore, @Nullable ImageView imNtripName,
      @Nullable LinearLayoutCompat llFaqContainer, @NonNull LinearLayoutCompat llNtripStatus,
      @NonNull CircularProgressIndicator pbGpsQualityProgress,
      @NonNull CircularProgressIndicator pbRssiQualityProgress,
      @NonNull TextView tvConnectionQuality, @Nullable TextView tvNtrip, @Nullable TextView tvNtripName,
      @NonNull AppCompatTextView tvRssiQuality, @NonNull StatusTextView tvStatus) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.imNtripName = imNtripName;
    this.llFaqContainer = llFaqContainer;
    this.llNtripStatus = llNtripStatus;
    this.pbGpsQualityProgress = pbGpsQualityProgress;
    this.pbRssiQualityProgress = pbRssiQualityProgress;
    this.tvConnectionQuality = tvConnectionQuality;
    this.tvNtrip = tvNtrip;
    this.tvNtripName = tvNtripName;
    this.tvRssiQuality = tvRssiQuality;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbNtripProvidersHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbNtripProvidersHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching is done separately, so the
    // returned view is the layout's root, not the parent.
    View root = inflater.inflate(R.layout.fragment_asb_ntrip_providers_hint, parent, false);
    // When attachToParent is true, parent is dereferenced, so it must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbNtripProvidersHintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: a break on any null required lookup skips the return and reaches the throw,
    // with id still naming the failing view.
    missingId: {
      id = R.id.btn_learn_more;
      // The first three lookups have no null check; any of these views that is absent stays null
      // in the binding.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_ntrip_name;
      ImageView imNtripName = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      // First required view. If it is missing, the message names ll_ntrip_status, even when later
      // required views are also absent.
      id = R.id.ll_ntrip_status;
      LinearLayoutCompat llNtripStatus = ViewBindings.findChildViewById(rootView, id);
      if (llNtripStatus == null) {
        break missingId;
      }

      id = R.id.pb_gps_quality_progress;
      CircularProgressIndicator pbGpsQualityProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbGpsQualityProgress == null) {
        break missingId;
      }

      id = R.id.pb_rssi_quality_progress;
      CircularProgressIndicator pbRssiQualityProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbRssiQualityProgress == null) {
        break missingId;
      }

      id = R.id.tv_connection_quality;
      TextView tvConnectionQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionQuality == null) {
        break missingId;
      }

      id = R.id.tv_ntrip;
      // tv_ntrip and tv_ntrip_name are optional, like the first three lookups; id is reassigned
      // here, but a null result never breaks.
      TextView tvNtrip = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_ntrip_name;
      TextView tvNtripName = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_rssi_quality;
      AppCompatTextView tvRssiQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvRssiQuality == null) {
        break missingId;
      }

      id = R.id.tv_status;
      StatusTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Casts the root; a root that is not a LinearLayoutCompat throws ClassCastException here.
      return new FragmentAsbNtripProvidersHintBinding((LinearLayoutCompat) rootView, btnLearnMore,
          imNtripName, llFaqContainer, llNtripStatus, pbGpsQualityProgress, pbRssiQualityProgress,
          tvConnectionQuality, tvNtrip, tvNtripName, tvRssiQuality, tvStatus);
    }
    // getResourceName maps the failing id back to its name for the error text, such as one ending
    // in id/tv_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
