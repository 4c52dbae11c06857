/*
 * Binds the option_selector_dialog_pager layout: a LinearLayout root with a ViewPager, the
 * pagerPrev and pagerNext ImageButtons and one TextView. Both inflate overloads end in bind, which
 * finds the four views by id in order and fails on the first one missing, so a returned binding
 * always holds all four.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alvorix.lanvilin.R;

public final class OptionSelectorDialogPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ImageButton pagerNext;

  @NonNull
  public final ImageButton pagerPrev;

  @NonNull
  public final TextView tvDescription1;

  /**
   * Private; only bind creates instances, after checking each view is non-null.
   */
  private OptionSelectorDialogPagerBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pager,
      @NonNull ImageButton pagerNext, @NonNull ImageButton pagerPrev,
      @NonNull TextView tvDescription1) {
    this.rootView = rootView;
    this.pager = pager;
    this.pagerNext = pagerNext;
    this.pagerPrev = pagerPrev;
    this.tvDescription1 = tvDescription1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionSelectorDialogPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionSelectorDialogPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root gets layout params from parent; attachToParent then
    // adds it explicitly, which requires a non-null parent.
    View root = inflater.inflate(R.layout.option_selector_dialog_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionSelectorDialogPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ViewPager is checked first, so a layout lacking both it and the buttons reports pager
      // in the error.
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_next;
      ImageButton pagerNext = ViewBindings.findChildViewById(rootView, id);
      if (pagerNext == null) {
        break missingId;
      }

      id = R.id.pager_prev;
      ImageButton pagerPrev = ViewBindings.findChildViewById(rootView, id);
      if (pagerPrev == null) {
        break missingId;
      }

      id = R.id.tv_description1;
      TextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      // All four lookups succeeded by this point; the cast assumes the layout root is a
      // LinearLayout.
      return new OptionSelectorDialogPagerBinding((LinearLayout) rootView, pager, pagerNext,
          pagerPrev, tvDescription1);
    }
    // getResourceName turns the failed id back into its full resource name for the message, which
    // is then thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
