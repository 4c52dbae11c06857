/*
 * Binds the dialog_fragment_steer_adjust_list layout, whose root is a LinearLayout. bind looks up
 * eleven child views by ID, but only tvBack must be present. The other ten may come back null and
 * are stored as such in @Nullable fields. inflate builds the tree and then calls bind, so callers
 * must null-check every field except tvBack before use.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;

public final class DialogFragmentSteerAdjustListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final FloatingActionButton fabAdjustMinus;

  @Nullable
  public final FloatingActionButton fabAdjustPlus;

  @Nullable
  public final RecyclerView rvParamList;

  @Nullable
  public final SeekBar sbAdjust;

  @Nullable
  public final TextView tv10;

  @Nullable
  public final TextView tv15;

  @Nullable
  public final TextView tv5;

  @Nullable
  public final TextView tvAdjustDescription;

  /**
   * The one child field bind guarantees to be non-null.
   */
  @NonNull
  public final TextView tvBack;

  @Nullable
  public final TextView tvMax;

  @Nullable
  public final TextView tvMin;

  private DialogFragmentSteerAdjustListBinding(@NonNull LinearLayout rootView,
      @Nullable FloatingActionButton fabAdjustMinus, @Nullable FloatingActionButton fabAdjustPlus,
      @Nullable RecyclerView rvParamList, @Nullable SeekBar sbAdjust, @Nullable TextView tv10,
      @Nullable TextView tv15, @Nullable TextView tv5, @Nullable TextView tvAdjustDescription,
      @NonNull TextView tvBack, @Nullable TextView tvMax, @Nullable TextView tvMin) {
    this.rootView = rootView;
    this.fabAdjustMinus = fabAdjustMinus;
    this.fabAdjustPlus = fabAdjustPlus;
    this.rvParamList = rvParamList;
    this.sbAdjust = sbAdjust;
    this.tv10 = tv10;
    this.tv15 = tv15;
    this.tv5 = tv5;
    this.tvAdjustDescription = tvAdjustDescription;
    this.tvBack = tvBack;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSteerAdjustListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSteerAdjustListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same inflate-then-bind path as the other overload; with attachToParent true, parent must be
    // non-null since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_fragment_steer_adjust_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSteerAdjustListBinding bind(@NonNull View rootView) {
    // Only tvBack is required; the other views may be absent from this layout.
    int id;
    missingId: {
      // id is reassigned before each optional lookup, but only the tvBack check can break out. As
      // a result, the error path below can only ever report tv_back.
      id = R.id.fab_adjust_minus;
      FloatingActionButton fabAdjustMinus = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fab_adjust_plus;
      FloatingActionButton fabAdjustPlus = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rv_param_list;
      RecyclerView rvParamList = ViewBindings.findChildViewById(rootView, id);

      id = R.id.sb_adjust;
      SeekBar sbAdjust = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_10;
      TextView tv10 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_15;
      TextView tv15 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_adjust_description;
      TextView tvAdjustDescription = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);

      // The cast requires a LinearLayout root; views that were not found are passed to the
      // constructor as null unchanged.
      return new DialogFragmentSteerAdjustListBinding((LinearLayout) rootView, fabAdjustMinus,
          fabAdjustPlus, rvParamList, sbAdjust, tv10, tv15, tv5, tvAdjustDescription, tvBack, tvMax,
          tvMin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
