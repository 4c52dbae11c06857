/*
 * Holds typed references to the views of the fragment_asb_base_faq_and_tips_hint layout: a
 * critical-hints card and its container, FAQ and tips containers, and two text views. Callers get
 * an instance from inflate, which inflates the layout and hands its root to bind, or they call
 * bind directly on a root that is already inflated. bind looks up each child by id and stops at
 * the first one that is absent, so every public field is non-null once an instance exists. The
 * root must be a LinearLayoutCompat.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentAsbBaseFaqAndTipsHintBinding implements ViewBinding {
  /**
   * The inflated root itself, returned by getRoot; it is not searched for by id.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialCardView cvCriticalHintsCard;

  @NonNull
  public final LinearLayout llCriticalHintsContainer;

  @NonNull
  public final LinearLayoutCompat llFaqContainer;

  @NonNull
  public final LinearLayoutCompat llTipsContainer;

  @NonNull
  public final TextView tvFaq;

  @NonNull
  public final TextView tvHintTitle;

  private FragmentAsbBaseFaqAndTipsHintBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialCardView cvCriticalHintsCard,
      @NonNull LinearLayout llCriticalHintsContainer,
      @NonNull LinearLayoutCompat llFaqContainer, @NonNull LinearLayoutCompat llTipsContainer,
      @NonNull TextView tvFaq, @NonNull TextView tvHintTitle) {
    this.rootView = rootView;
    this.cvCriticalHintsCard = cvCriticalHintsCard;
    this.llCriticalHintsContainer = llCriticalHintsContainer;
    this.llFaqContainer = llFaqContainer;
    this.llTipsContainer = llTipsContainer;
    this.tvFaq = tvFaq;
    this.tvHintTitle = tvHintTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbBaseFaqAndTipsHintBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbBaseFaqAndTipsHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from that container, while
    // attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.fragment_asb_base_faq_and_tips_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbBaseFaqAndTipsHintBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting the last looked-up id.
    int id;
    missingId: {
      id = R.id.cv_critical_hints_card;
      // findChildViewById returns null when no view under rootView has this id, and that null is
      // what each check below tests.
      MaterialCardView cvCriticalHintsCard = ViewBindings.findChildViewById(rootView, id);
      if (cvCriticalHintsCard == null) {
        break missingId;
      }

      id = R.id.ll_critical_hints_container;
      LinearLayout llCriticalHintsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCriticalHintsContainer == null) {
        break missingId;
      }

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFaqContainer == null) {
        break missingId;
      }

      id = R.id.ll_tips_container;
      LinearLayoutCompat llTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTipsContainer == null) {
        break missingId;
      }

      id = R.id.tv_faq;
      TextView tvFaq = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq == null) {
        break missingId;
      }

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHintTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayoutCompat, for example
      // when bind is given a view from another layout.
      return new FragmentAsbBaseFaqAndTipsHintBinding((LinearLayoutCompat) rootView,
          cvCriticalHintsCard, llCriticalHintsContainer, llFaqContainer, llTipsContainer, tvFaq,
          tvHintTitle);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message names the
    // view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
