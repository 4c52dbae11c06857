/*
 * Holds typed references to the views of the include_faq_open_toolbox layout, a MaterialCardView
 * root with a remove button and a title text. Both inflate overloads end in bind, and bind is the
 * only caller of the private constructor, so every field is non-null once an instance exists.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class IncludeFaqOpenToolboxBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final MaterialCardView cvFaq;

  @NonNull
  public final TextView tvFaqTitle;

  private IncludeFaqOpenToolboxBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnRemove, @NonNull MaterialCardView cvFaq,
      @NonNull TextView tvFaqTitle) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.cvFaq = cvFaq;
    this.tvFaqTitle = tvFaqTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFaqOpenToolboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFaqOpenToolboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root, and the parent only supplies
    // layout parameters. The addView below then needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.include_faq_open_toolbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFaqOpenToolboxBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_remove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      MaterialCardView cvFaq = (MaterialCardView) rootView;

      id = R.id.tv_faq_title;
      TextView tvFaqTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqTitle == null) {
        break missingId;
      }

      return new IncludeFaqOpenToolboxBinding((MaterialCardView) rootView, btnRemove, cvFaq,
          tvFaqTitle);
    }
    // id still holds the last ID tried, so the message names the first missing view. If
    // tv_faq_title is absent, the message ends with a name in the form package:id/tv_faq_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
