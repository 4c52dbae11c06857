/*
 * Wraps the installation summary completion layout as a view binding. inflate builds the tree from
 * R.layout.fragment_asb_installation_summary_complete and passes it to bind. bind requires an
 * image and a title view beneath the root and reuses the root itself as clMainLayout. A missing
 * required view aborts bind with a NullPointerException naming its ID.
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

public final class FragmentAsbInstallationSummaryCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat clMainLayout;

  @NonNull
  public final AppCompatImageView imMainImage;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbInstallationSummaryCompleteBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat clMainLayout, @NonNull AppCompatImageView imMainImage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainLayout = clMainLayout;
    this.imMainImage = imMainImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbInstallationSummaryCompleteBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbInstallationSummaryCompleteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asb_installation_summary_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbInstallationSummaryCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is clMainLayout, so it needs no lookup, and rootView and clMainLayout end
      // up as the same object. A root of another type throws ClassCastException here, before any
      // ID is assigned.
      LinearLayoutCompat clMainLayout = (LinearLayoutCompat) rootView;

      id = R.id.im_main_image;
      AppCompatImageView imMainImage = ViewBindings.findChildViewById(rootView, id);
      if (imMainImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field. This makes getRoot and clMainLayout
      // return the same instance.
      return new FragmentAsbInstallationSummaryCompleteBinding((LinearLayoutCompat) rootView,
          clMainLayout, imMainImage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
