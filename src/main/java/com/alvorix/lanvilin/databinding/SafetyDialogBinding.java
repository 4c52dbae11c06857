/*
 * Holds direct references to the views of the safety_dialog layout, whose root is a LinearLayout
 * holding a RecyclerView and three TextViews. Callers either inflate the layout through one of the
 * two inflate methods or pass an already inflated root to bind. Both paths end in bind, which
 * looks up each child by id once and stores it in a final field. The constructor is private and
 * only bind calls it, so an instance exists only when all four children were found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SafetyDialogBinding implements ViewBinding {
  /**
   * Same object the caller inflated or passed to bind; getRoot returns it typed as LinearLayout,
   * so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSafetyList;

  @NonNull
  public final TextView tvGotIt;

  @NonNull
  public final TextView tvSafetyDialogInfo;

  @NonNull
  public final TextView tvSafetyDialogTitle;

  private SafetyDialogBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvSafetyList,
      @NonNull TextView tvGotIt, @NonNull TextView tvSafetyDialogInfo,
      @NonNull TextView tvSafetyDialogTitle) {
    this.rootView = rootView;
    this.rvSafetyList = rvSafetyList;
    this.tvGotIt = tvGotIt;
    this.tvSafetyDialogInfo = tvSafetyDialogInfo;
    this.tvSafetyDialogTitle = tvSafetyDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafetyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so root layout attributes that need a parent to
    // become LayoutParams are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafetyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets the root's layout params be
    // resolved against parent; attaching is done on the next lines only when asked.
    View root = inflater.inflate(R.layout.safety_dialog, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafetyDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id first, so a break out of this block leaves id naming the
    // view that was not found. The code after the block is reached only through such a break, and
    // Java requires id to be assigned on every path that reaches it.
    missingId: {
      id = R.id.rv_safety_list;
      RecyclerView rvSafetyList = ViewBindings.findChildViewById(rootView, id);
      if (rvSafetyList == null) {
        break missingId;
      }

      id = R.id.tv_got_it;
      TextView tvGotIt = ViewBindings.findChildViewById(rootView, id);
      if (tvGotIt == null) {
        break missingId;
      }

      id = R.id.tv_safety_dialog_info;
      TextView tvSafetyDialogInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyDialogInfo == null) {
        break missingId;
      }

      id = R.id.tv_safety_dialog_title;
      TextView tvSafetyDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyDialogTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type fails here with a
      // ClassCastException, not the missing-view message.
      return new SafetyDialogBinding((LinearLayout) rootView, rvSafetyList, tvGotIt,
          tvSafetyDialogInfo, tvSafetyDialogTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing title ends the message with
    // id/tv_safety_dialog_title. Only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
