/*
 * Gives typed access to the view_model_offer_name layout, which has a LinearLayout root. The
 * inflate overloads create the tree and bind checks four required children in a fixed order. The
 * id of the first child not found goes into the NullPointerException, so a binding is only built
 * when all four exist.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ViewModelOfferNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOfferLikeBtn;

  @NonNull
  public final LinearLayout llLikeContainer;

  @NonNull
  public final TextView tvOfferLikeCount;

  @NonNull
  public final TextView tvOfferName;

  private ViewModelOfferNameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOfferLikeBtn, @NonNull LinearLayout llLikeContainer,
      @NonNull TextView tvOfferLikeCount, @NonNull TextView tvOfferName) {
    this.rootView = rootView;
    this.ivOfferLikeBtn = ivOfferLikeBtn;
    this.llLikeContainer = llLikeContainer;
    this.tvOfferLikeCount = tvOfferLikeCount;
    this.tvOfferName = tvOfferName;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelOfferNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelOfferNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent keeps the root's layout attributes. Attaching is left to addView, so the
    // returned view is the root.
    View root = inflater.inflate(R.layout.view_model_offer_name, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelOfferNameBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in this order, so only the earliest missing one is reported. If both
    // ll_like_container and tv_offer_name are absent, the message names ll_like_container.
    missingId: {
      id = R.id.iv_offer_like_btn;
      ImageView ivOfferLikeBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivOfferLikeBtn == null) {
        break missingId;
      }

      id = R.id.ll_like_container;
      LinearLayout llLikeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLikeContainer == null) {
        break missingId;
      }

      id = R.id.tv_offer_like_count;
      TextView tvOfferLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_offer_name;
      TextView tvOfferName = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferName == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups, so a missing child is reported ahead of
      // a wrong root type.
      return new ViewModelOfferNameBinding((LinearLayout) rootView, ivOfferLikeBtn, llLikeContainer,
          tvOfferLikeCount, tvOfferName);
    }
    // getResourceName turns the int in id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
