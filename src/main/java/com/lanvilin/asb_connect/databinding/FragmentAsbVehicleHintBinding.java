/*
 * Binds the hint screen: a ScrollView root containing two FAQItemView entries and a message
 * TextView. bind resolves the three children by id in a fixed order and builds the binding only
 * when all are present. Otherwise it throws NullPointerException with the resource name of the
 * first id not found.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;

public final class FragmentAsbVehicleHintBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FAQItemView faqFirst;

  @NonNull
  public final FAQItemView faqSecond;

  @NonNull
  public final TextView tvMessage;

  private FragmentAsbVehicleHintBinding(@NonNull ScrollView rootView,
      @NonNull FAQItemView faqFirst, @NonNull FAQItemView faqSecond, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.faqFirst = faqFirst;
    this.faqSecond = faqSecond;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root is neither attached nor given
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the ScrollView itself. Attaching, when requested, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleHintBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it pointing at the missing view.
    missingId: {
      id = R.id.faq_first;
      FAQItemView faqFirst = ViewBindings.findChildViewById(rootView, id);
      if (faqFirst == null) {
        break missingId;
      }

      id = R.id.faq_second;
      FAQItemView faqSecond = ViewBindings.findChildViewById(rootView, id);
      if (faqSecond == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a ScrollView.
      return new FragmentAsbVehicleHintBinding((ScrollView) rootView, faqFirst, faqSecond,
          tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
