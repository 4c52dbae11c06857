/*
 * Holds references to the include_how_does_the_ntrip_providers_work_dialog_message layout, a
 * ConstraintLayout root with a message text plus three ConstraintLayouts, three indicator texts
 * and three hint texts numbered 1 to 3. Callers get an instance from inflate or bind. inflate only
 * produces the view tree and delegates to bind, which checks all ten children before building the
 * binding.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class IncludeHowDoesTheNtripProvidersWorkDialogMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by ID below the root and separate from rootView, which is the layout's own root.
   */
  @NonNull
  public final ConstraintLayout clFaq1;

  @NonNull
  public final ConstraintLayout clFaq2;

  @NonNull
  public final ConstraintLayout clFaq3;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvHint3;

  @NonNull
  public final TextView tvIndicator1;

  @NonNull
  public final TextView tvIndicator2;

  @NonNull
  public final TextView tvIndicator3;

  @NonNull
  public final TextView tvMessage;

  private IncludeHowDoesTheNtripProvidersWorkDialogMessageBinding(
      @NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clFaq1,
      @NonNull ConstraintLayout clFaq2, @NonNull ConstraintLayout clFaq3,
      @NonNull TextView tvHint1, @NonNull TextView tvHint2, @NonNull TextView tvHint3,
      @NonNull TextView tvIndicator1, @NonNull TextView tvIndicator2,
      @NonNull TextView tvIndicator3, @NonNull TextView tvMessage) {
    // Only bind reaches this private constructor, and it passes each view only after a null check,
    // so all eleven fields are non-null.
    this.rootView = rootView;
    this.clFaq1 = clFaq1;
    this.clFaq2 = clFaq2;
    this.clFaq3 = clFaq3;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvHint3 = tvHint3;
    this.tvIndicator1 = tvIndicator1;
    this.tvIndicator2 = tvIndicator2;
    this.tvIndicator3 = tvIndicator3;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHowDoesTheNtripProvidersWorkDialogMessageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent there is no container to build layout parameters from, so the root's
    // layout_ attributes apply only once the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHowDoesTheNtripProvidersWorkDialogMessageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's root. With true, inflate would return the parent,
    // and bind would then search the parent instead.
    View root = inflater.inflate(R.layout.include_how_does_the_ntrip_providers_work_dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHowDoesTheNtripProvidersWorkDialogMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in a fixed order: three containers, three hints, three indicators, then the
    // message. Any break skips straight to the error path after the block.
    missingId: {
      id = R.id.cl_faq_1;
      ConstraintLayout clFaq1 = ViewBindings.findChildViewById(rootView, id);
      if (clFaq1 == null) {
        break missingId;
      }

      id = R.id.cl_faq_2;
      ConstraintLayout clFaq2 = ViewBindings.findChildViewById(rootView, id);
      if (clFaq2 == null) {
        break missingId;
      }

      id = R.id.cl_faq_3;
      ConstraintLayout clFaq3 = ViewBindings.findChildViewById(rootView, id);
      if (clFaq3 == null) {
        break missingId;
      }

      // Can be found anywhere below the root, not only among direct children, because
      // findChildViewById calls findViewById on each child in turn.
      id = R.id.tv_hint_1;
      TextView tvHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tv_hint_2;
      TextView tvHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tv_hint_3;
      TextView tvHint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint3 == null) {
        break missingId;
      }

      id = R.id.tv_indicator_1;
      TextView tvIndicator1 = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator1 == null) {
        break missingId;
      }

      id = R.id.tv_indicator_2;
      TextView tvIndicator2 = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator2 == null) {
        break missingId;
      }

      id = R.id.tv_indicator_3;
      TextView tvIndicator3 = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator3 == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new IncludeHowDoesTheNtripProvidersWorkDialogMessageBinding((ConstraintLayout) rootView,
          clFaq1, clFaq2, clFaq3, tvHint1, tvHint2, tvHint3, tvIndicator1, tvIndicator2,
          tvIndicator3, tvMessage);
    }
    // If tv_indicator_3 is the first ID not found, checking stops there. getResourceName then
    // turns that int into a name such as package:id/tv_indicator_3 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
