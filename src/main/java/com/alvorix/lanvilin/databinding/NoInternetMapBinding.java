/*
 * Binds the views of the no_internet_map layout. The inflate overloads build the view tree and
 * pass it to bind, which looks up the two required TextViews by id and stores them with the
 * LinearLayout root in an immutable instance whose public fields callers read directly.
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

public final class NoInternetMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMapMessage;

  @NonNull
  public final TextView tvMapMessage1;

  private NoInternetMapBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMapMessage,
      @NonNull TextView tvMapMessage1) {
    this.rootView = rootView;
    this.tvMapMessage = tvMapMessage;
    this.tvMapMessage1 = tvMapMessage1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater give the root layout params generated from parent without
    // attaching it; attachment happens only in the next step, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.no_internet_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetMapBinding bind(@NonNull View rootView) {
    // id always holds the lookup just attempted, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.tv_map_message;
      TextView tvMapMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMapMessage == null) {
        break missingId;
      }

      id = R.id.tv_map_message1;
      TextView tvMapMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMapMessage1 == null) {
        break missingId;
      }

      return new NoInternetMapBinding((LinearLayout) rootView, tvMapMessage, tvMapMessage1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
