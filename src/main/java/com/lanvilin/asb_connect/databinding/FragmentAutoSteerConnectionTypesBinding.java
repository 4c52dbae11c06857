/*
 * Binds the fragment_auto_steer_connection_types layout: an Epoxy recycler view for the list, plus
 * an optional learn-more button and hint text. inflate creates the view tree and passes it to
 * bind. bind requires only the recycler view and leaves the other two fields null when those views
 * are absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAutoSteerConnectionTypesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the layout has no btn_learn_more, so callers must check it.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * Required; bind throws if the layout lacks rv_connection_types.
   */
  @NonNull
  public final EpoxyRecyclerView rvConnectionTypes;

  @Nullable
  public final TextView tvHint;

  private FragmentAutoSteerConnectionTypesBinding(@NonNull LinearLayout rootView,
      @Nullable MaterialButton btnLearnMore, @NonNull EpoxyRecyclerView rvConnectionTypes,
      @Nullable TextView tvHint) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.rvConnectionTypes = rvConnectionTypes;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoSteerConnectionTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoSteerConnectionTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auto_steer_connection_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoSteerConnectionTypesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view: may be absent in some layout variants
      id = R.id.btn_learn_more;
      // Looked up without a check, so id is overwritten next and this view never appears in the
      // error.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rv_connection_types;
      EpoxyRecyclerView rvConnectionTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvConnectionTypes == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new FragmentAutoSteerConnectionTypesBinding((LinearLayout) rootView, btnLearnMore,
          rvConnectionTypes, tvHint);
    }
    // Only a missing recycler view leads here, so the message always names rv_connection_types.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
