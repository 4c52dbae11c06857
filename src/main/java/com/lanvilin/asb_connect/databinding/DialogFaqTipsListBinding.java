/*
 * Wraps the dialog_faq_tips_list layout, exposing its help button, a toolbar and two
 * LinearLayoutCompat containers alongside the LinearLayout root. inflate creates the tree, and
 * bind then looks up each child, reaching the private constructor only when all four exist. The
 * two containers are typed as LinearLayoutCompat, so callers get ViewGroup methods on them without
 * casting.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.lanvilin.asb_connect.R;

public final class DialogFaqTipsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnGetHelp;

  @NonNull
  public final LinearLayoutCompat llFaqContainer;

  @NonNull
  public final LinearLayoutCompat llTipsContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  private DialogFaqTipsListBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnGetHelp, @NonNull LinearLayoutCompat llFaqContainer, @NonNull LinearLayoutCompat llTipsContainer, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnGetHelp = btnGetHelp;
    this.llFaqContainer = llFaqContainer;
    this.llTipsContainer = llTipsContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFaqTipsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFaqTipsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView below rather than by the inflater; true
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_faq_tips_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFaqTipsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      // Both containers must be present. A layout holding only one fails here or at the next
      // lookup, with that container's id.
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

      // The toolbar is searched last, so its absence is reported only when the button and both
      // containers were found.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DialogFaqTipsListBinding((LinearLayout) rootView, btnGetHelp, llFaqContainer, llTipsContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
