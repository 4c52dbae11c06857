/*
 * Binds the include_faq_item layout, whose root is itself a FAQItemView. bind has no child lookups
 * and no missing-id path, so it can fail only on a null view or a root of another type.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;

public final class IncludeFaqItemBinding implements ViewBinding {
  @NonNull
  private final FAQItemView rootView;

  @NonNull
  public final FAQItemView itemFaq;

  private IncludeFaqItemBinding(@NonNull FAQItemView rootView, @NonNull FAQItemView itemFaq) {
    this.rootView = rootView;
    this.itemFaq = itemFaq;
  }

  @Override
  @NonNull
  public FAQItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFaqItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFaqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_faq_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFaqItemBinding bind(@NonNull View rootView) {
    // Checked explicitly despite @NonNull, so a null argument fails with the message "rootView"
    // rather than inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // itemFaq and rootView are the same FAQItemView, and a root of any other type throws
    // ClassCastException here.
    FAQItemView itemFaq = (FAQItemView) rootView;

    return new IncludeFaqItemBinding((FAQItemView) rootView, itemFaq);
  }
}
