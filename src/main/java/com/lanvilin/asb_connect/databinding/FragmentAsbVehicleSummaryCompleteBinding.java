/*
 * Binds the fragment_asb_vehicle_summary_complete layout: a LinearLayoutCompat root holding an
 * image, a title and a subtitle, all three required. inflate creates the tree and forwards it to
 * bind, which returns a binding only when all three children are found.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbVehicleSummaryCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The root itself, exposed under this name; getRoot returns the same object.
   */
  @NonNull
  public final LinearLayoutCompat clMainLayout;

  @NonNull
  public final AppCompatImageView imMainImage;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private FragmentAsbVehicleSummaryCompleteBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat clMainLayout, @NonNull AppCompatImageView imMainImage,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainLayout = clMainLayout;
    this.imMainImage = imMainImage;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleSummaryCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleSummaryCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_summary_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleSummaryCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // and never reaches the missing-id message.
      LinearLayoutCompat clMainLayout = (LinearLayoutCompat) rootView;

      // Lookups run image, then subtitle, then title; when several views are absent, the error
      // names the first one in that order.
      id = R.id.im_main_image;
      AppCompatImageView imMainImage = ViewBindings.findChildViewById(rootView, id);
      if (imMainImage == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentAsbVehicleSummaryCompleteBinding((LinearLayoutCompat) rootView,
          clMainLayout, imMainImage, tvSubtitle, tvTitle);
    }
    // id holds the id of the view whose lookup returned null, and it is turned into its resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
