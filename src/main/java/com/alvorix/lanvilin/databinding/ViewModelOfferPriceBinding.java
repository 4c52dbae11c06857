/*
 * Gives typed access to the view_model_offer_price layout, which has a LinearLayout root and one
 * required text view. Either inflate overload leads to bind, which builds a binding only when
 * tv_offer_price is found and otherwise throws a NullPointerException naming it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ViewModelOfferPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOfferPrice;

  private ViewModelOfferPriceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOfferPrice) {
    this.rootView = rootView;
    this.tvOfferPrice = tvOfferPrice;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelOfferPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelOfferPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the root, not the parent. The parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.view_model_offer_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelOfferPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_offer_price;
      TextView tvOfferPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferPrice == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, or ClassCastException is thrown.
      return new ViewModelOfferPriceBinding((LinearLayout) rootView, tvOfferPrice);
    }
    // Reached only when tv_offer_price is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
